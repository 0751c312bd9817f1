package app.state

/**
 * What the user entered on a step of the multi-step sign-up, sent on with the step's name; a
 * third-party sign-in's step sends the token that Apple, Facebook or Google handed back instead.
 */
data class ScreenUpdate(
    val currentScreen: String? = null,
    val email: String? = null,
    val password: String? = null,
    val username: String? = null,
    val appleToken: String? = null,
    val facebookToken: String? = null,
    val googleToken: String? = null,
)
