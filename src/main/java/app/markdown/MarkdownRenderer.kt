package app.markdown

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.widget.TextView
import richtext.InlineImageLoader

/** How a comment's text is drawn: as the server gives it, plain. */
object MarkdownDefaults

object MarkdownRenderer {
    /**
     * Shows content in view, built in builder (reused from row to row, so the view gets a copy). Returns whether the text holds
     * something of its own to tap; a plain text holds nothing.
     */
    fun render(view: TextView, builder: SpannableStringBuilder, content: CharSequence?, imageLoader: InlineImageLoader, defaults: MarkdownDefaults): Boolean {
        builder.clear()
        builder.append(content ?: "")
        view.text = SpannedString(builder)
        return false
    }
}
