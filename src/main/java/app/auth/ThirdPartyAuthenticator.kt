package app.auth

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A third-party sign-in that a step of the sign-in screen offers (its SDK or web page). It tells the
 * listener that the screen registered how the sign-in ended; token is what it handed back, null
 * until it has signed someone in.
 */
interface ThirdPartyAuthenticator {
    fun register(activity: FragmentActivity, listener: Any)

    /** Starts the sign-in from the step; its answer comes back through onActivityResult. */
    fun signIn(fragment: Fragment)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun token(): String?
}
