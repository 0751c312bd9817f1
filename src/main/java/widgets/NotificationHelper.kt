/*
 * Sets up a text field so the keyboard offers a Done action while the field takes several lines of
 * text with sentence capitals.
 */
package widgets

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText

object NotificationHelper {
    /** A text of several lines whose keyboard shows Done. */
    @JvmStatic
    fun setupInput(input: TextInputEditText) {
        input.imeOptions = EditorInfo.IME_ACTION_DONE
        // setRawInputType sets the keyboard's input type directly and leaves the field's other
        // text settings as they are.
        input.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    }
}
