package app.threaddetail

/**
 * The bar at the bottom of the main screen, which scrolls away with the content only where the selected item allows it.
 */
interface BottomBar {

    fun setScrollable(scrollable: Boolean)
}
