/*
 * Static helpers callable from Java: an AnalyticsScreen with one added parameter, and an
 * EditText's text trimmed of surrounding whitespace.
 */
package app.util

import android.widget.EditText
import app.ui.threads.AnalyticsScreen

object AnalyticsScreens {
    @JvmStatic
    fun create(key: String, value: String): AnalyticsScreen = AnalyticsScreen().addParam(value, key)

    /** The field's text, trimmed. */
    @JvmStatic
    fun getText(input: EditText): String = input.text.toString().trim()
}
