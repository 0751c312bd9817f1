package mssusteps

import android.view.View

/** Told when the user asks for a new password. */
interface ForgotPasswordListener {
    fun onForgotPasswordClick(view: View)
}
