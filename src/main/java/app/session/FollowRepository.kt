package app.session

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.cache.CacheKeys
import app.comments.CommentLikersSource
import app.data.DataSourceFactory
import app.model.FollowResult
import app.paging.PagingSource
import app.remote.UserListsRetrofitService
import app.startup.ContentUris
import app.users.UserListSource
import failures.Failure
import failures.HttpFailure
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import results.DataResult
import results.DataResultError
import results.DataResultSuccess

/** What FollowUserLoader follows members through. */
interface FollowApi

/** What FollowUserLoader stops following members through. */
interface FetchStep

/** The follow calls, under the name that the followed members' screen injects. */
typealias FollowService = FollowApi

/** What IgnoreUserLoader mutes members through. */
interface IgnoreApi

/** What IgnoreUserLoader unmutes members through. */
interface IgnoreStore

/**
 * Follows and stops following members on the REST API, and lists those followed into the local
 * cache (ContentUris.USER_LISTS_USERS, list 1), where each change shows at once.
 */
class FollowRepository(private val context: Context, private val service: UserListsRetrofitService) :
    FollowApi, FetchStep, UserListSource {

    fun follow(userId: Long): DataResult<FollowResult> = setFollowed(userId, true)

    fun unfollow(userId: Long): DataResult<FollowResult> = setFollowed(userId, false)

    private fun setFollowed(userId: Long, followed: Boolean): DataResult<FollowResult> =
        callResult(if (followed) service.follow(userId) else service.unfollow(userId)) { answer ->
            updateRows(context, userId, "users_followed", followed)
            FollowResult(userId, answer.getJSONObject("data").optString("username"))
        }

    override fun syncFollowedUsers(page: Int, result: Bundle): Int =
        syncUserList(context, service.followedUsers(page, PAGE_SIZE), CacheKeys.forListId(1L), page, result)
}

/**
 * Mutes and unmutes members on the REST API, and lists those muted into the local cache
 * (ContentUris.USER_LISTS_USERS, list 4).
 */
class IgnoreRepository(private val context: Context, private val service: UserListsRetrofitService) :
    IgnoreApi, IgnoreStore, PagingSource {

    fun ignore(userId: Long): DataResult<Unit> = setMuted(userId, true)

    fun unignore(userId: Long): DataResult<Unit> = setMuted(userId, false)

    private fun setMuted(userId: Long, muted: Boolean): DataResult<Unit> =
        callResult(if (muted) service.mute(userId) else service.unmute(userId)) {
            updateRows(context, userId, "users_ignored", muted)
        }

    override fun syncMutedUsers(page: Int, result: Bundle): Int =
        syncUserList(context, service.mutedUsers(page, PAGE_SIZE), CacheKeys.forListId(4L), page, result)
}

/**
 * The members who liked a comment or an additional info, read from the REST API into the local
 * cache (ContentUris.USER_LISTS_USERS) under the key that the likers' screen queries.
 */
class LikersRepository(private val context: Context, private val service: UserListsRetrofitService) :
    CommentLikersSource, DataSourceFactory {

    override fun syncCommentLikers(commentId: Long, key: String, page: Int, result: Bundle): Int =
        syncUserList(context, service.commentLikers(commentId, page, PAGE_SIZE), key, page, result)

    override fun syncAdditionalInfoLikers(threadId: Long, additionalInfoId: Long, key: String, page: Int, result: Bundle): Int =
        syncUserList(context, service.additionalInfoLikers(threadId, additionalInfoId, page, PAGE_SIZE), key, page, result)
}

/** The lists' pages hold 25 members, as the followed members' screen counts them. */
private const val PAGE_SIZE = 25

private fun updateRows(context: Context, userId: Long, column: String, value: Boolean) {
    context.contentResolver.update(ContentUris.USER_LISTS_USERS, ContentValues().apply { put(column, if (value) 1 else 0) },
        "users_id = ?", arrayOf(userId.toString()))
}

/** A page of members into the cached list; the first page replaces the list. */
private fun syncUserList(context: Context, call: retrofit2.Call<ResponseBody>, key: String, page: Int, bundle: Bundle): Int =
    when (val r = callResult(call) { answer ->
        val rows = answer.getJSONArray("data")
        val values = Array(rows.length()) { i ->
            val u = rows.getJSONObject(i)
            ContentValues().apply {
                put("user_lists_list_id", key)
                put("user_lists_order", (page - 1) * PAGE_SIZE + i)
                put("users_id", u.getLong("id"))
                put("users_username", u.getString("username"))
                put("users_joined", u.optLong("joined"))
                put("users_icon_list_url", u.optString("icon_list_url"))
                put("users_flags", u.optInt("flags"))
                put("users_followable", if (u.optBoolean("followable")) 1 else 0)
                put("users_followed", if (u.optBoolean("followed")) 1 else 0)
                put("users_ignored", if (u.optBoolean("muted")) 1 else 0)
            }
        }
        val resolver = context.contentResolver
        if (page == 1) {
            resolver.delete(ContentUris.USER_LISTS_USERS, "user_lists_list_id = ?", arrayOf(key))
        }
        resolver.bulkInsert(ContentUris.USER_LISTS_USERS, values)
        bundle.putInt("arg:count", values.size)
        bundle.putBoolean("arg:has_more", !answer.getJSONObject("pagination").isNull("next_page"))
    }) {
        is DataResultSuccess -> 1
        is DataResultError -> if ((r.error as? HttpFailure)?.code == 401) 10 else 0
    }

/** The call's answer read by value, or its failure (HttpFailure with the status, else Failure). */
internal fun <T> callResult(call: retrofit2.Call<ResponseBody>, value: (JSONObject) -> T): DataResult<T> = try {
    val response = call.execute()
    if (response.isSuccessful) {
        DataResultSuccess(value(JSONObject(response.body()?.string() ?: "{}")))
    } else {
        DataResultError(HttpFailure(response.code()))
    }
} catch (e: IOException) {
    DataResultError(Failure())
}
