package app.user

import app.session.SessionManager

/**
 * The member who posts: a thread is sent only for a signed-in member. Where it is given one, it
 * also reads members' badges (app.session.UserDataSource).
 */
class UserRepository @JvmOverloads constructor(
    private val sessionManager: SessionManager,
    val badgeRepository: app.session.BadgeRepository? = null,
) {
    fun isSignedIn(): Boolean = sessionManager.isUserAuthenticated()
}
