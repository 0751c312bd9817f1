package binding

import android.view.View
import android.widget.TextView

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
}
