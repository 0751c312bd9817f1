package windowstyle

import android.content.Context
import android.content.res.Configuration
import android.view.Window
import androidx.core.view.WindowCompat
import app.theme.ThemeAttr

/**
 * Colours the status and navigation bars of the window; a null colour keeps the theme's. By
 * default the bar icons are dark in the light theme and light in the night theme.
 */
fun Window.applySystemBarStyle(
    context: Context,
    lightSystemBars: Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES,
    statusBarColor: ThemeAttr? = null,
    navigationBarColor: ThemeAttr? = null
) {
    statusBarColor?.let { color -> this.statusBarColor = color.resolve(context) }
    navigationBarColor?.let { color -> this.navigationBarColor = color.resolve(context) }
    WindowCompat.getInsetsController(this, decorView).apply {
        isAppearanceLightStatusBars = lightSystemBars
        isAppearanceLightNavigationBars = lightSystemBars
    }
}
