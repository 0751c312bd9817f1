package richtext

import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Text as the API sends it: plain text, and its HTML when the API was asked for it. */
data class RichText(val text: CharSequence, val html: String?)

/** Shows the smileys of rich text. */
interface SmileyManager

/**
 * Shows rich text: its HTML when there is some, else the plain text in builder, with its web
 * addresses as links. Smiley codes stay as they are written: no smiley images are served.
 */
fun TextView.applyRichText(builder: SpannableStringBuilder, html: String?, smileyManager: SmileyManager) {
    if (html != null) {
        builder.clear()
        builder.append(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim())
    }
    Linkify.addLinks(builder, Linkify.WEB_URLS)
    text = builder
}
