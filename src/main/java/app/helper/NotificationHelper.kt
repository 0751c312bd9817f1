package app.helper

import android.widget.TextView
import androidx.annotation.StringRes

object NotificationHelper {

    /** The card's save button says whether the thread is saved. */
    fun bindMoreButton(button: TextView, @StringRes textInfo: Int) {
        button.setText(textInfo)
    }
}
