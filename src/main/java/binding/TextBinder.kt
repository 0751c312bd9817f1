package binding

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.format.FormatDefaults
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

    /** Shows count, hidden at none. */
    fun bindCount(view: TextView, count: Int) {
        view.text = FormatDefaults.values.format(count)
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** Shows the reaction's icon (asset) at the start of view, padding apart from its text, then binds the rest with action. */
    fun bindReaction(view: TextView, @DrawableRes asset: Int, padding: Int, action: (TextView) -> Unit, flags: Int) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(asset, 0, 0, 0)
        view.compoundDrawablePadding = padding
        action(view)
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
