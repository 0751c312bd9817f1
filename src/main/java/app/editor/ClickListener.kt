package app.editor

import android.view.View

/** Taps on the rich content editor: kind 0 the text field (the smileys panel closes), kind 1 the smileys button. */
class ClickListener(private val controller: RichContentController, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> if (controller.smileysShown) controller.toggleSmileys()
            1 -> controller.toggleSmileys()
        }
    }
}
