package app.edittext

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Gives the field focus and, if showKeyboard, opens the soft keyboard for it once it is laid out. */
fun EditText.focus(showKeyboard: Boolean) {
    requestFocus()
    if (showKeyboard) {
        post {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
