package app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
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

    public static Drawable getDrawable(Context context, int drawableRes) {
        return loadDrawable(context, drawableRes);
    }

    /** Tints drawable with the colour resource colorRes. */
    public static void tint(int colorRes, Context context, Drawable drawable) {
        tintDrawable(drawable, ContextCompat.getColor(context, colorRes), true);
    }

    /**
     * Puts the drawable startRes at the start of view, or topRes above it (0: none), tinted with
     * the colour resource colorRes; with mutate only this view's copy of the drawable changes.
     */
    public static void applyIcon(Context context, TextView view, int startRes, int topRes, int colorRes, boolean mutate) {
        Drawable start = startRes == 0 ? null : loadDrawable(context, startRes);
        Drawable top = topRes == 0 ? null : loadDrawable(context, topRes);
        int color = ContextCompat.getColor(context, colorRes);
        if (start != null) {
            tintDrawable(start, color, mutate);
        }
        if (top != null) {
            tintDrawable(top, color, mutate);
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, null, null);
    }

    /** Puts the drawable drawableRes, as it is, at the start of view. */
    public static void setIcon(Context context, TextView view, int drawableRes) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(loadDrawable(context, drawableRes), null, null, null);
    }

    /** As applyIcon, for the filter tabs. */
    public static void setTintedDrawable(Context context, TextView view, int startRes, int topRes, int colorRes, boolean mutate) {
        applyIcon(context, view, startRes, topRes, colorRes, mutate);
    }

    /** Tints drawable with the colour resource colorRes. */
    public static void tintDrawable(Context context, Drawable drawable, int colorRes, boolean mutate) {
        tintDrawable(drawable, ContextCompat.getColor(context, colorRes), mutate);
    }

    /** The look of a thread's preview image: the badge it wears, darkened or not, with the corner radius of the dimension. */
    public static app.common.PreviewBackground getPreviewBackground(Context context, app.temperature.TemperatureBadge badge, boolean darkened, boolean hasImage, int radiusRes) {
        return new app.common.PreviewBackground(badge, darkened, hasImage, context.getResources().getDimension(radiusRes));
    }
}
