/*
 * Keeps a colour resource id and turns it into an ARGB int through ContextCompat whenever resolve
 * gets a context.
 */
package app.resources;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A colour resource.
 */
public final class ColorResource implements UiColor {
    public final int colorRes;

    public ColorResource(int colorRes) {
        this.colorRes = colorRes;
    }

    @Override
    public int resolve(Context context) {
        return ContextCompat.getColor(context, colorRes);
    }
}
