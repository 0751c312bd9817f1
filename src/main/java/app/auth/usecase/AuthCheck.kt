package app.auth.usecase

/** Tells whether a member is signed in. */
interface AuthCheck {
    fun isUserAuthenticated(): Boolean
}
