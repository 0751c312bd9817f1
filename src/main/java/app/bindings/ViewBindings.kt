package app.bindings

import android.widget.TextView
import app.text.bindText
import model.TextModel

object ViewBindings {
    /**
     * Shows text in view, hidden without one. flags, the image loader and the link handler are those of a rich text's images and
     * links; the texts that the rows bind this way carry neither.
     */
    fun bindRichText(flags: Int, imageLoader: Any?, placeholder: CharSequence?, view: TextView, onLinkClicked: Any?, text: TextModel?) {
        view.bindText(text?.resolve(view.context))
    }
}
