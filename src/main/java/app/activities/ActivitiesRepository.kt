package app.activities

import android.content.ContentValues
import android.content.Context
import app.contacts.ContactRepository
import app.helpers.UserActivitiesContract
import app.session.SessionManager
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The member's activity feed of the REST API. */
interface UserActivityRetrofitService {

    /** The member's activities, newest first; with [before] (epoch seconds) only older ones; `unread_count` beside `data`. */
    @GET("user_activities")
    fun activities(@Query("before") before: Long?, @Query("limit") limit: Int): Call<ResponseBody>

    @POST("user_activities/{id}/read")
    fun markRead(@Path("id") id: Long): Call<ResponseBody>

    @POST("user_activities/read")
    fun markAllRead(): Call<ResponseBody>
}

/**
 * The member's activity feed: read from the REST API into the local cache that the notifications
 * tab queries ([UserActivitiesContract]), and marked read there and on the server. Each call blocks
 * (the loaders run them in the background) and returns the loaders' status: 1 done, 2 done with
 * nothing new, 10 sign-in needed, 0 any other failure. As a [ContactRepository] its sync marks all
 * the activities read (the read-all loader runs it).
 */
class ActivitiesRepository(
    private val context: Context,
    private val service: UserActivityRetrofitService,
    private val sessionManager: SessionManager,
) : ContactRepository {

    /** Reads a page of the feed, the newest or those before [before] (seconds, 0: the newest), into the cache. */
    fun readPage(before: Long): Int = call(service.activities(before.takeIf { it > 0 }, PAGE_SIZE)) { answer ->
        val rows = answer.getJSONArray("data")
        val now = System.currentTimeMillis()
        context.contentResolver.bulkInsert(UserActivitiesContract.CONTENT_URI, Array(rows.length()) { i ->
            values(rows.getJSONObject(i)).apply { put("user_activities_sync_date", now) }
        })
        unread(answer)
        if (rows.length() == 0) 2 else 1
    }

    /** Reads again the activities of the window that the list shows, for their read state. */
    fun readWindow(newest: Long): Int = readPage(newest + 1)

    fun markRead(activityId: Long): Int = call(service.markRead(activityId)) { answer ->
        setRead("user_activities_id = ?", arrayOf(activityId.toString()))
        unread(answer)
        1
    }

    override fun sync(context: Context): Int = call(service.markAllRead()) { answer ->
        setRead(null, null)
        unread(answer.getJSONObject("data"))
        1
    }

    private fun setRead(selection: String?, args: Array<String>?) {
        context.contentResolver.update(UserActivitiesContract.CONTENT_URI, ContentValues().apply { put("user_activities_read", 1) }, selection, args)
    }

    private fun unread(answer: JSONObject) {
        sessionManager.unreadActivityCount.postValue(answer.optInt("unread_count"))
    }

    /** An activity as the feed's rows read it: its lines and the thread it points at. */
    private fun values(a: JSONObject) = ContentValues().apply {
        put("user_activities_id", a.getLong("id"))
        put("user_activities_type_id", a.getLong("type_id"))
        put("user_activities_display_type", a.getString("display_type"))
        put("user_activities_line1", a.optString("line1").takeUnless { a.isNull("line1") || it.isEmpty() })
        put("user_activities_line2", a.optString("line2").takeUnless { a.isNull("line2") || it.isEmpty() })
        put("user_activities_line3", a.optString("line3").takeUnless { a.isNull("line3") || it.isEmpty() })
        put("user_activities_created", a.getLong("created"))
        put("user_activities_read", if (a.getBoolean("read")) 1 else 0)
        val t = a.optJSONObject("thread") ?: return@apply
        put("user_activities_thread_id", t.getLong("id"))
        put("destinations_destination_type", "thread")
        put("destinations_thread_id", t.getLong("id"))
        put("destinations_thread_type", t.getLong("type_id"))
        put("threads_id", t.getLong("id"))
        put("threads_type", t.getLong("type_id"))
        put("threads_title", t.getString("title"))
        put("threads_icon_list_url", t.optString("icon_list_url").ifEmpty { null })
        put("threads_submitted", t.getLong("submitted") * 1000)
        put("threads_temperature_rating", t.getDouble("temperature_rating").toInt().toString() + "°")
        put("threads_temperature_level", t.getString("temperature_level"))
        put("threads_previous_vote", t.getInt("previous_vote"))
        put("threads_is_trending", if (t.getBoolean("is_trending")) 1 else 0)
        put("threads_expired", if (t.getBoolean("expired")) 1 else 0)
        put("threads_is_nsfw", if (t.getBoolean("is_nsfw")) 1 else 0)
        put("threads_price_display", t.optString("price_display").ifEmpty { null })
        put("threads_shipping_price_display", t.optString("shipping_price_display").ifEmpty { null })
        put("threads_is_shipping_free", if (t.optBoolean("is_shipping_free")) 1 else 0)
        put("threads_price_off_display", t.optString("price_off_display").ifEmpty { null })
        put("threads_is_free_shipping_voucher", if (t.optBoolean("is_free_shipping_voucher")) 1 else 0)
        put("threads_comment_count", t.getInt("comment_count"))
        put("threads_display_price_as_free", if (t.optBoolean("display_price_as_free")) 1 else 0)
        put("threads_show_bumped_status", if (t.optBoolean("show_bumped_status")) 1 else 0)
        put("threads_percentage_off_display", t.optString("percentage_off_display").ifEmpty { null })
        put("users_username", t.getJSONObject("user").getString("username"))
        put("merchants_name", t.optJSONObject("merchant")?.getString("name"))
    }

    private fun call(call: Call<ResponseBody>, onSuccess: (JSONObject) -> Int): Int = try {
        val response = call.execute()
        when {
            response.isSuccessful -> onSuccess(JSONObject(response.body()?.string() ?: "{}"))
            response.code() == 401 -> 10
            else -> 0
        }
    } catch (e: IOException) {
        0
    }

    companion object {
        const val PAGE_SIZE = 25
    }
}
