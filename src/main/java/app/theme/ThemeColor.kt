package app.theme

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import app.resources.UiColor

/** A colour given by a colour resource. */
data class ThemeColor(@ColorRes val color: Int) : UiColor {

    @ColorInt
    override fun resolve(context: Context): Int = context.getColor(color)
}
