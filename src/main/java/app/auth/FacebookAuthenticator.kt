/*
 * Registers a callback with the shared LoginManager that stores the access token and reports to
 * the screen. It starts the email-permission login from a fragment and sends activity results back
 * through callbackManager to that callback. register must run before signIn, since it sets the
 * callback and clears a previous token.
 */
package app.auth

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import mssuflow.SocialLoginCallback

/**
 * Facebook's sign-in: its access token goes to the server. The screen's callback signs in with
 * Facebook once the token is there, or stops its loading when the person gave up.
 */
class FacebookAuthenticator : ThirdPartyAuthenticator {
    private val callbackManager = CallbackManager.Factory.create()
    private var callback: SocialLoginCallback? = null
    private var token: String? = null

    override fun register(activity: FragmentActivity, listener: Any) {
        callback = listener as SocialLoginCallback
        token = null
        // Cancel and error both only hide the loading and neither sets token, so a failed attempt
        // after register leaves token() returning null.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                token = result.accessToken.token
                callback?.signInWithFacebook()
            }

            override fun onCancel() {
                callback?.hideLoading()
            }

            override fun onError(error: FacebookException) {
                callback?.hideLoading()
            }
        })
    }

    override fun signIn(fragment: Fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("email"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed on without checking requestCode, and callbackManager decides
        // which ones it handles.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun token(): String? = token
}
