package app.userprofile

/**
 * Controls the user profile shown in the main screen's header.
 */
interface UserProfileController {

    /** Loads the profile again. */
    fun refresh()
}
