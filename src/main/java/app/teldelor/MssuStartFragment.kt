/*
 * Sets up the opening step of sign-in and sign-up: the title and description come from the screen
 * data, and each of the Apple, Facebook and Google buttons starts its authenticator's sign-in with
 * this fragment. The step's name falls back to login_start when no screen data was given.
 */
package app.teldelor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.ThirdPartyAuthenticator
import com.pelnono.presentation.mssu.model.MssuStartScreen
import com.seldera.apps.android.R

/**
 * The first step of sign-in and sign-up: Google, Facebook or Apple, each sending its token on with
 * the step; the screen's bottom button goes on with an e-mail address instead.
 */
class MssuStartFragment : ThirdPartyAuthFragment<MssuStartScreen>() {

    override val iconRes: Int = R.drawable.ic_mascot_envelope_48dp

    override val screenName: String get() = screenData?.screenName ?: "login_start"

    override fun setOverlayVisible(visible: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mssu_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView().text = screenData?.title
        descriptionView.text = screenData?.description
        offer(view, R.id.fragment_mssu_start_apple, thirdPartyAuthenticatorBundle.appleAuthenticator)
        offer(view, R.id.fragment_mssu_start_facebook, thirdPartyAuthenticatorBundle.secondaryAuthenticator)
        val google = view.findViewById<View>(R.id.fragment_mssu_start_google)
        // The Google button is hidden unless social login is enabled, but it still gets its click
        // listener below, so it works whenever it is shown.
        google.visibility = if (socialLoginEnabled) View.VISIBLE else View.GONE
        offer(view, R.id.fragment_mssu_start_google, thirdPartyAuthenticatorBundle.conditionalAuthenticator)
    }

    /**
     * Looks the button up in the given view, so it needs the inflated layout; each click calls
     * signIn again.
     */
    private fun offer(view: View, buttonId: Int, authenticator: ThirdPartyAuthenticator) {
        view.findViewById<View>(buttonId).setOnClickListener { authenticator.signIn(this) }
    }
}
