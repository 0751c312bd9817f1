package app.refresh

import app.data.ThreadPostingDataSource
import org.json.JSONObject

/** Sends a thread's form to the REST API: a new thread (threadId -1) or an edit. The answer's thread. */
class DealRepository(private val dataSource: ThreadPostingDataSource) {
    suspend fun postThread(threadId: Long, fields: Map<String, String>): JSONObject {
        val body = if (threadId == -1L) dataSource.postThread(fields) else dataSource.updateThread(threadId, fields)
        return JSONObject(body.string()).getJSONObject("data")
    }
}
