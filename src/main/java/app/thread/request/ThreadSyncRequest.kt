package app.thread.request

/** Asks for the thread threadId to be updated with message. */
data class ThreadSyncRequest(
    val threadId: Long,
    val message: String,
)
