/*
 * Turns a theme attribute id into a colour int through ThemeAttr, for Java callers.
 */
package app.util

import android.content.Context
import app.theme.ThemeAttr

object ThemeColors {
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = ThemeAttr(attr).resolve(context)
}
