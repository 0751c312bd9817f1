package app.ui

import android.content.Context
import android.view.Window
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import app.theme.ThemeAttr
import com.seldera.apps.android.R

/**
 * Styles the window after the theme overlay style: the status and navigation bars take
 * backgroundColor, with light or dark icons, and the toolbar's icons take iconColor.
 */
fun Window.setThemeStyle(
    context: Context,
    isLight: Boolean,
    isLightNavigation: Boolean,
    backgroundColor: ThemeAttr,
    iconColor: ThemeAttr,
    @StyleRes style: Int
) {
    val themed = ContextThemeWrapper(context, style)
    val background = backgroundColor.resolve(themed)
    statusBarColor = background
    navigationBarColor = background
    WindowCompat.getInsetsController(this, decorView).apply {
        isAppearanceLightStatusBars = isLight
        isAppearanceLightNavigationBars = isLightNavigation
    }
    decorView.findViewById<Toolbar?>(R.id.toolbar)?.let { toolbar ->
        val icons = iconColor.resolve(themed)
        toolbar.navigationIcon?.setTint(icons)
        toolbar.overflowIcon?.setTint(icons)
    }
}
