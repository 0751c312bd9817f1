package app.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.resources.UiColor

/** A colour given by a theme attribute, resolved against the theme of a context. */
data class ThemeAttr(@AttrRes val attr: Int) : UiColor {

    @ColorInt
    override fun resolve(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
