package app.teldelor

import android.view.KeyEvent
import android.view.View

/** The enter key of a hardware keyboard on a text field step confirms the step, once, on release. */
class KeyActionHandler(private val fragment: SingleTextFieldFragment<*>) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) fragment.listener?.onKeyboardActionClick(view)
        return true
    }
}
