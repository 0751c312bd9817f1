/*
 * Builds a sign-in client that asks for an email and an ID token meant for the server's client id,
 * and starts it from a fragment under REQUEST_CODE. It then turns the returned intent into a token
 * and a success or a cancellation for the listener set by register.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.seldera.apps.android.R

/** Google's sign-in: its ID token goes to the server, which finds or makes the member by it. */
class GoogleAuthenticator : ThirdPartyAuthenticator {
    private var listener: AuthenticatorListener? = null
    private var token: String? = null

    override fun register(activity: FragmentActivity, listener: Any) {
        this.listener = listener as AuthenticatorListener
        token = null
    }

    override fun signIn(fragment: Fragment) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(fragment.getString(R.string.google_server_client_id))
            .requestEmail()
            .build()
        fragment.startActivityForResult(GoogleSignIn.getClient(fragment.requireActivity(), options).signInIntent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, such as Apple's 49761, belong to other handlers.
        if (requestCode != REQUEST_CODE) return
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, and that
            // ends in the catch below.
            token = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.idToken
            // Success needs both an OK result and an ID token, and anything else is reported as a
            // cancellation.
            if (resultCode == Activity.RESULT_OK && token != null) listener?.onAuthenticationSucceeded() else listener?.onAuthenticationCancelled()
        } catch (e: ApiException) {
            listener?.onAuthenticationCancelled()
        }
    }

    override fun token(): String? = token

    companion object {
        const val REQUEST_CODE = 49760
    }
}
