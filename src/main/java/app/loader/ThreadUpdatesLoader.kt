package app.loader

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.posting.RichContentHelper
import app.posting.answerStatus
import app.provider.UserTable
import app.startup.ContentUris
import com.pelnono.apps.android.app.PepperApplication
import dataloaders.DataLoader
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Fetches the updates of a thread (arg:thread_id) from the server into the local updates table
 * (ContentUris.threadUpdatesUri), in place of the thread's rows there, and their text into the
 * rich content table that the update editor reads. Status 1; 3 for the maintenance answer, else 0
 * when the server can't be read, with its message where it sent one.
 */
class ThreadUpdatesLoader(context: Context, args: Bundle?) : DataLoader(context, args) {

    /** The id of the newest update fetched; -1 until a fetch brings one. */
    @JvmField
    var lastId: Long = -1

    override fun load(resultBundle: Bundle): Int {
        val threadId = arguments.getLong("arg:thread_id", -1)
        val service = PepperApplication.component.retrofit.get().create(RichContentHelper::class.java)
        val updates = try {
            JSONObject(runBlocking { service.updates(threadId) }.string()).getJSONArray("data")
        } catch (e: HttpException) {
            return answerStatus(e.code(), e.response()?.errorBody()?.string(), resultBundle, 0)
        } catch (e: Exception) {
            return 0
        }
        val rows = (0 until updates.length()).map { updates.getJSONObject(it) }
        val resolver = context.contentResolver
        resolver.delete(ContentUris.threadUpdatesUri, "updates_thread_id = ?", arrayOf(threadId.toString()))
        resolver.bulkInsert(ContentUris.threadUpdatesUri, rows.map { update ->
            ContentValues().apply {
                put("updates_id", update.getLong("id"))
                put("updates_thread_id", threadId)
                put("updates_status", "active")
                put("updates_created", update.optLong("created"))
                put("updates_top_update", if (update.optBoolean("priority")) 1 else 0)
                put("updates_can_edit", if (update.optBoolean("can_edit")) 1 else 0)
                put("rich_content_object_id", update.getLong("id"))
                put("rich_content_object_type", OBJECT_TYPE_UPDATE)
                put("rich_content_content", update.getString("content"))
            }
        }.toTypedArray())
        resolver.bulkInsert(UserTable.RICH_CONTENT_URI, rows.map { update ->
            ContentValues().apply {
                put("rich_content_object_id", update.getLong("id"))
                put("rich_content_object_type", OBJECT_TYPE_UPDATE)
                put("rich_content_content", update.getString("content"))
            }
        }.toTypedArray())
        rows.maxOfOrNull { it.getLong("id") }?.let { lastId = it }
        return 1
    }

    companion object {
        /** The rich content object type (rich_content_object_type) of a thread's update. */
        const val OBJECT_TYPE_UPDATE = 4
    }
}
