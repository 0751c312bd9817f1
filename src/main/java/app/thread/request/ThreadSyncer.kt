package app.thread.request

/** Carries out thread update requests. */
interface ThreadSyncer {
    suspend fun execute(request: ThreadSyncRequest)
}
