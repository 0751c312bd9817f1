package app.thread

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/** A text watcher whose kind selects the behaviour and whose target is the object it works on. */
class CommentTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /** Kind 10: editing a text field clears the error shown under it. */
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            10 -> (target as TextInputLayout).error = null
        }
    }
}
