package mssusteps

import android.view.View

/** Told when the user confirms a step from the keyboard. */
interface KeyboardActionListener {
    fun onKeyboardActionClick(view: View)
}
