package callback

/** Brings the comment row at position into view. */
fun interface CommentHandler {
    fun scrollTo(position: Int)
}
