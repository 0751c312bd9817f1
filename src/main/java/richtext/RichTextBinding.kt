package richtext

import android.widget.TextView
import app.dispatch2.Dispatcher

/** Shows a rich text (a banner's title or button) in the view, through the screen's dispatcher. */
fun TextView.setRichText(dispatcher: Dispatcher, text: CharSequence?) {
    this.text = text
}
