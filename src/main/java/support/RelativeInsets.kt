package support

/**
 * Insets given relative to the layout direction: start and end rather than left and right.
 */
class RelativeInsets(private val start: Int, private val top: Int, private val end: Int, private val bottom: Int) {
    fun start(): Int = start
    fun top(): Int = top
    fun end(): Int = end
    fun bottom(): Int = bottom
}
