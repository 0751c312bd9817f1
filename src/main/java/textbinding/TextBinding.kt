package textbinding

import android.widget.TextView
import app.resources.UiText
import app.text.TextBinder

/** Shows text, a CharSequence or a UiText, in this view (gone without text), through formatter when given. */
fun TextView.bindText(text: Any?, formatter: ((CharSequence) -> CharSequence)? = null) =
    TextBinder.bindText(this, if (text is UiText) text.resolve(context) else text as CharSequence?, formatter = formatter)
