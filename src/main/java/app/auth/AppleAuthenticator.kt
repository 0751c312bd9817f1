/*
 * Builds the sign-in page's address from string resources, starts the page, and reads the ID token
 * from its result. register must run first, since it sets the listener that onActivityResult
 * reports to and clears any earlier token.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pelnono.authentication.apple.SiwaActivity
import com.seldera.apps.android.R
import siwa.SiwaWebViewClient
import urls.UrlSupplier

/**
 * Sign in with Apple, in Apple's web page (SiwaActivity): the page sends the person back to the
 * redirect address with an ID token, which goes to the server.
 */
class AppleAuthenticator : ThirdPartyAuthenticator {
    private var listener: AuthenticatorListener? = null
    private var token: String? = null

    override fun register(activity: FragmentActivity, listener: Any) {
        // The cast throws ClassCastException when the screen passes anything other than an
        // AuthenticatorListener.
        this.listener = listener as AuthenticatorListener
        token = null
    }

    override fun signIn(fragment: Fragment) {
        // The query asks for both a code and an ID token, but only the ID token extra is read
        // back.
        val url = Uri.parse(fragment.getString(R.string.siwa_authorize_url)).buildUpon()
            .appendQueryParameter("client_id", fragment.getString(R.string.siwa_client_id))
            .appendQueryParameter("redirect_uri", fragment.getString(R.string.siwa_redirect_uri))
            .appendQueryParameter("response_type", "code id_token")
            .appendQueryParameter("response_mode", "fragment")
            .appendQueryParameter("scope", "email")
            .build().toString()
        val intent = Intent(fragment.requireContext(), SiwaActivity::class.java).putExtra(UrlSupplier.EXTRA_URL, url)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests, such as Google's 49760, are left to their own handler.
        if (requestCode != REQUEST_CODE) return
        // A non-OK result, missing data or a missing extra all leave token null, which is reported
        // as a cancellation.
        token = if (resultCode == Activity.RESULT_OK) data?.getStringExtra(SiwaWebViewClient.EXTRA_ID_TOKEN) else null
        if (token != null) listener?.onAuthenticationSucceeded() else listener?.onAuthenticationCancelled()
    }

    override fun token(): String? = token

    companion object {
        const val REQUEST_CODE = 49761
    }
}
