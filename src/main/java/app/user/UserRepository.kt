package app.user

import app.session.SessionManager

/** The member who posts: a thread is sent only for a signed-in member. */
class UserRepository(private val sessionManager: SessionManager) {
    fun isSignedIn(): Boolean = sessionManager.isUserAuthenticated()
}
