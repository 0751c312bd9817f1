package systembars

import android.content.Context
import android.content.res.Configuration
import android.view.Window
import androidx.core.view.WindowCompat
import ui.AttributeColor

fun isNightModeActive(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
        Configuration.UI_MODE_NIGHT_YES

/**
 * Sets dark or light status bar icons, and colours the navigation bar when a colour is given.
 * By default the icons are dark in the day theme and light in the night theme.
 */
fun Window.applySystemBarsStyle(
    context: Context,
    lightStatusBars: Boolean = !isNightModeActive(context),
    navigationBarColor: AttributeColor? = null,
) {
    val insetsController = WindowCompat.getInsetsController(this, decorView)
    insetsController.isAppearanceLightStatusBars = lightStatusBars
    if (navigationBarColor != null) {
        this.navigationBarColor = navigationBarColor.resolve(context)
        insetsController.isAppearanceLightNavigationBars = lightStatusBars
    }
}
