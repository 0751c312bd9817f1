package text

import android.widget.TextView
import model.TextModel

object HtmlNumberAppender {
    /** Tells view's text with detail after it (such as a count and what it counts) to accessibility services. */
    @JvmStatic
    fun append(imageLoader: Any?, view: TextView, detail: TextModel?, separator: CharSequence?, flags: Int) {
        view.contentDescription = detail?.let { concat(view.text.toString(), (separator ?: " ").toString(), it.resolve(view.context).toString()) }
    }

    @JvmStatic
    fun concat(first: String?, second: String?, third: String?): String =
        StringBuilder().append(first).append(second).append(third).toString()

    /** Appends value and then suffix to builder and returns the whole text. */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /** Appends parts to builder, in order, as an HTML tag's attributes are written. */
    @JvmStatic
    fun appendAll(builder: StringBuilder, vararg parts: Any?) {
        for (part in parts) builder.append(part)
    }
}
