package app.refresh

import app.data.ThreadPostingDataSource

/** Takes the edit lock of one's own thread before its form opens. */
class ThreadRepository(private val dataSource: ThreadPostingDataSource) {
    suspend fun lockEditForm(threadId: Long) {
        dataSource.lockEditForm(threadId).close()
    }
}
