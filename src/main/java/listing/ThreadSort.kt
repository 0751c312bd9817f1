package listing

/**
 * The order an exploration asks for: newest first, or one of the histories, which open an
 * exploration's tabs on their second page.
 */
enum class ThreadSort {
    NEW,
    COMMENT_HISTORY,
    THREAD_HISTORY,
    FOLLOWING,
    DEAL_HISTORY,
}
