package app.posting

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.pelnono.apps.android.api.content.RichContentHolder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/** Posts a thread's updates and additional information; the answer is the new one's id. */
class ThreadTypeHelper(private val service: RichContentHelper) {
    suspend fun postUpdate(threadId: Long, content: String, priority: Boolean, moveAboveContent: Boolean): Long =
        JSONObject(service.postUpdate(threadId, content, priority, moveAboveContent).string()).getJSONObject("data").getLong("id")

    suspend fun postAdditionalInfo(threadId: Long, content: String): Long =
        JSONObject(service.postAdditionalInfo(threadId, content).string()).getJSONObject("data").getLong("id")

    /**
     * A loader's work: posts with post the content of its arguments (arg:rich_content_holder) to
     * their thread (arg:thread_id) and puts the new id in result under key. Status 1, or 0 when
     * there is no content or the server refused it.
     */
    fun load(args: Bundle?, result: Bundle, key: String, post: suspend (threadId: Long, content: String) -> Long): Int {
        val content = args?.let { BundleCompat.getParcelable(it, "arg:rich_content_holder", RichContentHolder::class.java) }?.content ?: return 0
        return try {
            result.putLong(key, runBlocking { post(args.getLong("arg:thread_id"), content) })
            1
        } catch (e: Exception) {
            0
        }
    }
}
