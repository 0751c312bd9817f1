package binding

import android.view.View
import android.widget.TextView
import app.common.DateFormatter
import model.TextModel

/** Binds a row's text: a string resource, or the view hidden without one. */
object TextBinder {
    /** action is what the text stands for; it rides in the view's tag for the row's click listener. */
    fun bindText(view: TextView, text: Int?, action: Any? = null) {
        if (text == null) {
            view.visibility = View.GONE
        } else {
            view.setText(text)
            view.visibility = View.VISIBLE
        }
        view.tag = action
    }

    /** A text, or the view hidden without one; action rides in the view's tag as above. */
    fun bindText(view: TextView, text: CharSequence?, action: Any? = null) {
        view.text = text
        view.visibility = if (text == null) View.GONE else View.VISIBLE
        view.tag = action
    }

    /** When something was posted (seconds since the epoch), as dateFormatter writes it. */
    fun bindText(view: TextView, dateFormatter: DateFormatter, epochSeconds: Long) {
        view.text = dateFormatter.format(epochSeconds)
    }

    /** What the view says to accessibility services. */
    fun bindLabel(view: View, label: CharSequence?) {
        view.contentDescription = label
    }

    /** A text read against the view's context, or the view hidden without one; action as above. */
    fun bindText(view: TextView, text: TextModel?, action: Any? = null) = bindText(view, text?.resolve(view.context), action)
}
