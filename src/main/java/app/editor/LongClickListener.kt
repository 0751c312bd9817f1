package app.editor

import android.view.View

/** A long tap on the rich content editor's text field (kind 0) closes the smileys panel and goes on to the field's own menu. */
class LongClickListener(private val controller: RichContentController, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (kind == 0 && controller.smileysShown) controller.toggleSmileys()
        return false
    }
}
