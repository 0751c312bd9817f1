package app.state

/** What the user entered on a step of the multi-step sign-up, sent on with the step's name. */
data class ScreenUpdate(
    val currentScreen: String? = null,
    val email: String? = null,
    val password: String? = null,
    val username: String? = null
)
