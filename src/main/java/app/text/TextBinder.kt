package app.text

import android.view.View
import android.widget.TextView

object TextBinder {

    /**
     * Shows text in view. Without text the view takes visibilityWhenNull; with blank text,
     * visibilityWhenBlank. formatter, when given, turns the text into what is shown.
     */
    fun bindText(
        view: TextView,
        text: CharSequence?,
        visibilityWhenNull: Int = View.GONE,
        formatter: ((CharSequence) -> CharSequence)? = null,
        visibilityWhenBlank: Int = visibilityWhenNull,
    ) {
        when {
            text == null -> view.visibility = visibilityWhenNull
            text.isBlank() -> view.visibility = visibilityWhenBlank
            else -> view.visibility = View.VISIBLE
        }
        view.text = if (text == null) null else formatter?.invoke(text) ?: text
    }
}

/** TextBinder.bindText on this view; formatter comes last so it can be given as a lambda. */
fun TextView.bindText(
    text: CharSequence?,
    visibilityWhenNull: Int = View.GONE,
    formatter: ((CharSequence) -> CharSequence)? = null,
) = TextBinder.bindText(this, text, visibilityWhenNull, formatter)

/** Shows text, read against this view's context. */
fun TextView.bindText(text: model.TextModel) = bindText(text.resolve(context))

/** As bindText; the image loader is the one of the row, for texts that carry images. */
fun TextView.bindText(imageLoader: app.image.ImageLoader, text: CharSequence?) = bindText(text)
