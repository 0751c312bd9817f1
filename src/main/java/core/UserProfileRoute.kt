package core

/**
 * Route to the profile of the user named [username].
 *
 * @property fromHome Whether the route is taken from the home screen.
 */
data class UserProfileRoute(val username: String, val fromHome: Boolean)
