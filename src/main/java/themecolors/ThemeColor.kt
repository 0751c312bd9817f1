package themecolors

import android.content.Context
import androidx.annotation.ColorInt
import app.resources.UiColor

/** A colour already resolved, as an ARGB int. */
data class ThemeColor(@ColorInt val color: Int) : UiColor {
    override fun resolve(context: Context): Int = color
}
