package navigation

/**
 * Opens the screen that a route describes.
 */
interface Navigator {
    fun navigate(route: Any)
}
