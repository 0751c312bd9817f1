package insetlayout

/** A view that lays out its content inside the insets set on it. */
interface InsetsAwareView {
    var insetStart: Int
    var insetTop: Int
    var insetEnd: Int

    fun applyInsets()
}
