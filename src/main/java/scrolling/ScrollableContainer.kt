package scrolling

/**
 * Content that can tell whether it shows its top and scroll back to it.
 */
interface ScrollableContainer {
    fun isAtTop(): Boolean

    fun isFirstItemVisible(): Boolean

    fun scrollToTop()
}
