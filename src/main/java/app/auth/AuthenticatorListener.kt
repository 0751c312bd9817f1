package app.auth

/** Told by a third-party sign-in how it ended. */
interface AuthenticatorListener {
    fun onAuthenticationSucceeded()

    fun onAuthenticationCancelled()
}
