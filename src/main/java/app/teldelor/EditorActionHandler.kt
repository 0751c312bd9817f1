package app.teldelor

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** The keyboard's next action on a text field step confirms the step. */
class EditorActionHandler(private val fragment: SingleTextFieldFragment<*>) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false
        fragment.listener?.onKeyboardActionClick(view)
        return true
    }
}
