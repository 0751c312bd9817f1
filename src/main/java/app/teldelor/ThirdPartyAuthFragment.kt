/*
 * Base class for sign-up screens that offer third-party sign-in through three authenticators taken
 * from an injected AuthenticatorBundle. onAttach injects the bundle and reads whether social login
 * is enabled, onCreate registers the authenticators with the host activity, onActivityResult
 * forwards results to them, and createScreenState collects their tokens. The conditional
 * authenticator takes part in each step only while socialLoginEnabled is true, and its token is
 * null otherwise.
 */
package app.teldelor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.auth.ThirdPartyAuthenticator
import app.dispatch2.ClearImageCacheClickListener
import app.dispatch2.Dispatcher
import app.features.SocialLoginSupport
import app.util.BundleExtras
import app.network.AuthenticatorBundle
import app.state.ScreenUpdate
import mssuhost.MssuHost
import com.pelnono.presentation.mssu.model.ScreenData

abstract class ThirdPartyAuthFragment<T : ScreenData> : BaseScreenFragment<T>() {
    /**
     * Overwritten in onAttach, which runs before onCreate, so registration sees the real setting
     * rather than this default.
     */
    var socialLoginEnabled = true
    /**
     * lateinit and read in onCreate, so it must be assigned by then; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var thirdPartyAuthenticatorBundle: AuthenticatorBundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens only when the activity implements MssuHost; otherwise no
        // authenticator is registered, yet onActivityResult and createScreenState still use all of
        // them.
        requireActivity().let { nInterface ->
            if (nInterface !is MssuHost) {
                return
            }

            (thirdPartyAuthenticatorBundle.appleAuthenticator as ThirdPartyAuthenticator)
                .register(nInterface, ClearImageCacheClickListener(nInterface, 0))
            (thirdPartyAuthenticatorBundle.secondaryAuthenticator as ThirdPartyAuthenticator)
                .register(nInterface, Dispatcher(nInterface, 8))

            if (socialLoginEnabled)
                (thirdPartyAuthenticatorBundle.conditionalAuthenticator as ThirdPartyAuthenticator)
                    .register(nInterface, ClearImageCacheClickListener(nInterface, 6))
        }
    }


    /**
     * Being final, this cannot be overridden by subclasses, and every result reaches the first two
     * authenticators whatever its request code.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (thirdPartyAuthenticatorBundle.appleAuthenticator as ThirdPartyAuthenticator)
            .onActivityResult(requestCode, resultCode, data)
        (thirdPartyAuthenticatorBundle.secondaryAuthenticator as ThirdPartyAuthenticator)
            .onActivityResult(requestCode, resultCode, data)

        if (socialLoginEnabled) {
            (thirdPartyAuthenticatorBundle.conditionalAuthenticator as ThirdPartyAuthenticator)
                .onActivityResult(requestCode, resultCode, data)
        }
    }

    final override fun createScreenState(): ScreenUpdate {
        return ScreenUpdate(
            currentScreen = screenName,
            appleToken = (thirdPartyAuthenticatorBundle.appleAuthenticator as ThirdPartyAuthenticator).token(),
            facebookToken = (thirdPartyAuthenticatorBundle.secondaryAuthenticator as ThirdPartyAuthenticator).token(),
            googleToken = if (socialLoginEnabled) {
                val pair = (thirdPartyAuthenticatorBundle.conditionalAuthenticator as ThirdPartyAuthenticator).token()
                pair
            } else {
                null
            },
        )
    }

    /**
     * Injection runs before super.onAttach, and the feature flag is read after it.
     */
    final override fun onAttach(context: Context) {
        BundleExtras.inject(this)
        super.onAttach(context)
        socialLoginEnabled = SocialLoginSupport.isEnabled(context)
    }
}
