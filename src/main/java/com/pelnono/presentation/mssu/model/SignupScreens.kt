package com.pelnono.presentation.mssu.model

import app.teldelor.SignupConfirmationFragment
import app.teldelor.SignupEmailPromptFragment
import app.teldelor.SignupPasswordPromptFragment
import app.teldelor.SocialSignupUsernameFragment
import kotlinx.parcelize.Parcelize

/* The sign-up steps as their fragments show them: the texts to show and what to prefill. */

@Parcelize
data class SignupEmailPromptScreen(val description: String, val inputHint: String) : ScreenData() {
    override fun createFragment() = SignupEmailPromptFragment()
}

@Parcelize
data class SignupPasswordPromptScreen(val description: String, val inputHint: String) : ScreenData() {
    override fun createFragment() = SignupPasswordPromptFragment()
}

/** The username step; maxLength bounds the name, username is the server's suggestion. */
@Parcelize
data class SocialSignupUsernamePromptScreen(
    val title: String,
    val hint: String,
    val maxLength: Int,
    val username: String,
) : ScreenData() {
    override fun createFragment() = SocialSignupUsernameFragment()
}

/** The last sign-up step: the member is in; the popover asks them to confirm their e-mail address. */
@Parcelize
data class SignupConfirmationScreen(
    val title: String,
    val description: String?,
    val firstSectionText: String,
    val secondSectionText: String,
    val showEmailValidationPopover: Boolean,
) : ScreenData() {
    override fun createFragment() = SignupConfirmationFragment()
}

/** The first step, login_start or sign_up_start: the third-party sign-ins, or on with an e-mail address. */
@Parcelize
data class MssuStartScreen(val screenName: String, val title: String, val description: String) : ScreenData() {
    override fun createFragment() = app.teldelor.MssuStartFragment()
}
