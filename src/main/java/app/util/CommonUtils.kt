package app.util

import android.widget.EditText

object CommonUtils {
    /** The field's text without its surrounding blanks. */
    @JvmStatic
    fun trimmedText(field: EditText): String = field.text.toString().trim()
}
