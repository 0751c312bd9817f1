package ui

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * A colour given by a theme attribute, read from the theme of the context it is resolved in.
 */
data class AttributeColor(@AttrRes val attrId: Int) {
    @ColorInt
    fun resolve(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attrId, value, true)
        return value.data
    }
}
