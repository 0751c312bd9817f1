/*
 * Keeps a string resource id and looks it up in resolve, so the given context decides the text.
 */
package app.resources;

import android.content.Context;

/**
 * A string resource.
 */
public final class StringResourceText implements UiText {
    public final int stringRes;

    public StringResourceText(int stringRes) {
        this.stringRes = stringRes;
    }

    @Override
    public String resolve(Context context) {
        return context.getString(stringRes);
    }
}
