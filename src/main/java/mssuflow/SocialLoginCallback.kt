package mssuflow

/** Told by a social sign-in button what the multi-step sign-up screen should do. */
interface SocialLoginCallback {
    fun signInWithFacebook()

    fun hideLoading()
}
