package app.posting

import org.json.JSONObject

/** Posts a thread's updates and additional information; the answer is the new one's id. */
class ThreadTypeHelper(private val service: RichContentHelper) {
    suspend fun postUpdate(threadId: Long, content: String, priority: Boolean, moveAboveContent: Boolean): Long =
        JSONObject(service.postUpdate(threadId, content, priority, moveAboveContent).string()).getJSONObject("data").getLong("id")

    suspend fun postAdditionalInfo(threadId: Long, content: String): Long =
        JSONObject(service.postAdditionalInfo(threadId, content).string()).getJSONObject("data").getLong("id")
}
