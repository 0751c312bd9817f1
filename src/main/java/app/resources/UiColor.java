package app.resources;

import android.content.Context;

/**
 * A colour given by resources or the theme, made into an ARGB int against a context when shown.
 */
public interface UiColor {
    int resolve(Context context);
}
