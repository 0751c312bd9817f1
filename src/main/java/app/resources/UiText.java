package app.resources;

import android.content.Context;

/**
 * Text given by resources, made into a string against a context when shown.
 */
public interface UiText {
    String resolve(Context context);
}
