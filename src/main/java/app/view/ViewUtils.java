package app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Loading and tinting of drawables.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static Drawable loadDrawable(Context context, int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    /**
     * Tints drawable with color. With mutate the drawable first stops sharing its state with the
     * other drawables of the same resource, so only this one changes.
     */
    public static void tintDrawable(Drawable drawable, int color, boolean mutate) {
        DrawableCompat.setTint(mutate ? drawable.mutate() : drawable, color);
    }
}
