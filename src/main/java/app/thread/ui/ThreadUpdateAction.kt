/*
 * Invoking it sends one ThreadSyncRequest carrying the thread id and message through host.syncer.
 */
package app.thread.ui

import app.thread.request.ThreadSyncRequest

class ThreadUpdateAction(
    private val host: ThreadHost,
    private val threadId: Long,
    private val message: String
) {

    suspend operator fun invoke() {
        host.syncer.execute(ThreadSyncRequest(threadId, message))
    }
}
