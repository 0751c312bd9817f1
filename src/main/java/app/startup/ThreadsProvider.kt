/*
 * Answers a content query with at most one row, built from two blocking REST calls made on the
 * calling thread. query takes the thread id from the first selection argument, then fetches the
 * thread and the group list through get. It maps their JSON fields to column names and adds them
 * to a MatrixCursor in the order of the projection. get returns null for a non-2xx answer and for
 * an I/O or JSON error, and any such null ends in an empty cursor.
 */
package app.startup

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.pelnono.apps.android.app.PepperApplication
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Serves the thread that a form edits (ThreadUris; the selection threads_id = ?) from the REST
 * API, in the columns that the forms read: threads_id, threads_title, threads_main_group_id,
 * groups_title, the description as rich_content_* and a deal's fields (threads_price, ...). No row
 * when the thread can't be read.
 */
class ThreadsProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // With no projection, the row holds only the two COLUMNS.
        val columns = projection ?: COLUMNS
        val cursor = MatrixCursor(columns)
        // The uri and the selection text are ignored, and only the first argument counts; a value
        // such as "abc" gives an empty cursor.
        val id = selectionArgs?.firstOrNull()?.toLongOrNull() ?: return cursor
        val thread = get("threads/$id")?.optJSONObject("data") ?: return cursor
        // A missing main_group_id gives -1, which normally matches no group, so groups_title
        // becomes null.
        val groupId = thread.optLong("main_group_id", -1L)
        val groups = get("groups")?.optJSONArray("data")
        // Searches the groups in order and keeps the first matching title; a failed groups call
        // gives an empty range and a null title.
        val groupTitle = (0 until (groups?.length() ?: 0)).map { groups!!.getJSONObject(it) }
            .firstOrNull { it.optLong("id") == groupId }?.optString("title")
        // takeIf turns JSON null into a real null cell, and the expiration date goes from seconds
        // to milliseconds, so 90 becomes 90000.
        val values = mapOf(
            "threads_id" to id,
            "threads_title" to thread.optString("title"),
            "threads_main_group_id" to groupId,
            "groups_title" to groupTitle,
            "rich_content_object_id" to id,
            "rich_content_object_type" to "threads",
            "rich_content_content" to thread.optString("description"),
            "rich_content_tags_info" to null,
            // A deal's or a voucher's own fields (PostDealThreadFragment); its dates in milliseconds
            "threads_type" to thread.optLong("type_id"),
            "threads_product_url" to thread.opt("product_url").takeIf { it != JSONObject.NULL },
            "threads_price" to thread.opt("price").takeIf { it != JSONObject.NULL },
            "threads_next_best_price" to thread.opt("next_best_price").takeIf { it != JSONObject.NULL },
            "threads_is_shipping_free" to if (thread.optBoolean("is_shipping_free")) 1 else 0,
            "threads_shipping_price" to thread.opt("shipping_price").takeIf { it != JSONObject.NULL },
            "threads_code" to thread.opt("code").takeIf { it != JSONObject.NULL },
            "threads_local" to if (thread.optBoolean("local")) 1 else 0,
            "threads_expiration_date" to thread.optLong("expiration_date") * 1000
        )
        // A projected column that is not in values gets null; for example, ["threads_title",
        // "foo"] gives [title, null].
        cursor.addRow(columns.map { values[it] })
        return cursor
    }

    /** The API's answer at path, through the app's client (with the member's token). */
    private fun get(path: String): JSONObject? {
        val retrofit = PepperApplication.component.retrofit.get()
        // Resolves the path against the client's base URL, and the !! throws if it cannot be
        // resolved.
        val request = Request.Builder().url(retrofit.baseUrl().resolve(path)!!).build()
        return try {
            // use closes the response, and the body is parsed only when the status is successful.
            retrofit.callFactory().newCall(request).execute().use { response ->
                if (response.isSuccessful) JSONObject(response.body!!.string()) else null
            }
        } catch (e: IOException) {
            null
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report 0 rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    private companion object {
        /**
         * The default projection, used when the caller passes null.
         */
        val COLUMNS = arrayOf("threads_id", "threads_title")
    }
}
