package app.transform

import android.text.method.LinkMovementMethod
import android.widget.TextView
import javax.inject.Inject

/** Makes the links in a form's texts open when tapped. */
class ClickListener @Inject constructor() {
    fun apply(view: TextView) {
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}
