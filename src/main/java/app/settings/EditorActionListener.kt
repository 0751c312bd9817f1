package app.settings

import android.view.KeyEvent
import android.widget.TextView
import app.content.editor.EmailInputFragment

/**
 * One editor-action listener for several text fields: kind fixes the field and target is the
 * object its action needs. Kind 2 is the e-mail field of an [EmailInputFragment] (target): the
 * keyboard's action sends the address.
 */
class EditorActionListener(val target: Any, val kind: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean =
        when (kind) {
            2 -> {
                EmailInputFragment.submitEmail(target as EmailInputFragment)
                true
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
}
