package app.content.richtext

import android.net.Uri

/** Told by a rich text editor's presenter what the member put in the text. */
interface RichTextEditorListener {
    /** An image, from the keyboard or a picker. */
    fun onUriReceived(uri: Uri)

    fun onTextInserted(start: Int, end: Int, source: String, text: String)

    fun onUrlInserted(url: String)

    fun onEditorStateChanged()
}
