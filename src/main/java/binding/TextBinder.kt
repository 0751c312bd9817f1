package binding

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.format.FormatDefaults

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
}
