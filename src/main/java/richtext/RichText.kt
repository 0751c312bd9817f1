package richtext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.MovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.pelnono.apps.android.text.style.PepperURLSpan

/** Text as the API sends it: plain text, and its HTML when the API was asked for it. */
data class RichText(val text: CharSequence, val html: String?)

/** Shows the smileys of rich text. */
interface SmileyManager

/**
 * Shows rich text: its HTML when there is some, else the plain text in builder, with its web
 * addresses as links. Its links are the app's (PepperURLSpan). Smiley codes stay as they are
 * written: no smiley images are served.
 */
fun TextView.applyRichText(builder: SpannableStringBuilder, html: String?, smileyManager: SmileyManager) {
    if (html != null) {
        builder.clear()
        builder.append(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim())
    } else {
        // Only plain text is linkified: Linkify would drop the links of the HTML's anchors.
        Linkify.addLinks(builder, Linkify.WEB_URLS)
    }
    for (link in builder.getSpans(0, builder.length, URLSpan::class.java)) {
        val start = builder.getSpanStart(link)
        val end = builder.getSpanEnd(link)
        builder.removeSpan(link)
        builder.setSpan(PepperURLSpan(link.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = builder
}

/**
 * Shows source (plain text, its web addresses made links) as applyRichText does, with movement taking the taps on
 * its links (none: the row takes them); tells whether the text holds a link.
 */
fun TextView.applyRichTextWithSmileys(
    builder: SpannableStringBuilder, source: CharSequence?, smileyManager: SmileyManager, movement: MovementMethod?,
): Boolean {
    builder.clear()
    builder.append(source ?: "")
    applyRichText(builder, null, smileyManager)
    movementMethod = movement
    return builder.getSpans(0, builder.length, URLSpan::class.java).isNotEmpty()
}

/** Rich text's formatting, as a row's binder calls it. */
object ContentFormatter {
    fun format(view: TextView, builder: SpannableStringBuilder, source: CharSequence?, smileyManager: SmileyManager, movement: MovementMethod?) =
        view.applyRichTextWithSmileys(builder, source, smileyManager, movement)
}
