package app.teldelor

import android.view.View

/** Told by a text field step when the user confirms the field from the keyboard. */
interface SignupStepListener {
    fun onKeyboardActionClick(view: View)
}
