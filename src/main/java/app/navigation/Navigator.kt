package app.navigation

/**
 * Drives the content of the main screen's header, which is shown for the profile item only.
 */
interface Navigator {

    /** The content shown in the header. */
    val content: Any?

    /** Starts or stops the header content as the header is shown or hidden. */
    fun setActive(active: Boolean)
}
