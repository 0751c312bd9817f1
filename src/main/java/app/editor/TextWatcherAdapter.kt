package app.editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches the rich content editor's text while [active]; kind 1, the message field: the smileys
 * panel closes as the member types.
 */
class TextWatcherAdapter(private val controller: RichContentController, private val editText: EditText, private val kind: Int) : TextWatcher {
    var active = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (active && kind == 1 && count > 0 && controller.smileysShown && editText.hasFocus()) {
            controller.toggleSmileys()
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
