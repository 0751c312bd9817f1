package app.window;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.resources.UiColor;

/**
 * Colours a screen's system bars. The colours are resolved against the given theme style.
 */
public final class WindowStyler {

    private WindowStyler() {
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Light status or navigation bars get dark icons. The navigation bar takes navigationBarColor
     * and the status bar statusBarColor.
     */
    public static void applySystemBarColors(Window window, Context context, boolean lightStatusBar,
            boolean lightNavigationBar, UiColor navigationBarColor, UiColor statusBarColor, int style) {
        Context themed = new ContextThemeWrapper(context, style);
        window.setNavigationBarColor(navigationBarColor.resolve(themed));
        window.setStatusBarColor(statusBarColor.resolve(themed));
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /**
     * The status bar of a screen whose header scrolls away: from topColor while the header shows to
     * scrolledColor once translation has moved it by range.
     */
    public static void applyScrollState(Window window, Context context, int range, int translation,
            boolean lightStatusBar, UiColor topColor, UiColor scrolledColor) {
        float fraction = range <= 0 ? 1f : Math.min(1f, -translation / (float) range);
        window.setStatusBarColor(androidx.core.graphics.ColorUtils.blendARGB(
                topColor.resolve(context), scrolledColor.resolve(context), fraction));
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(lightStatusBar);
    }
}
