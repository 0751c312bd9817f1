package text

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows text that may carry HTML styling (bold, italics, links) with that styling. */
fun TextView.setStyledText(html: String?) {
    text = if (html == null) null else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
