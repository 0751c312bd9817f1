package app.text

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Text field helpers of the forms. */
object EditTextUtils {

    /** Gives the field the focus, when asked, and opens the keyboard on it. */
    @JvmStatic
    fun showKeyboard(editText: EditText, requestFocus: Boolean) {
        if (requestFocus) {
            editText.requestFocus()
        }
        editText.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
