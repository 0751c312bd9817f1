package app.session

import android.content.ContentValues
import android.content.Context
import app.contacts.ContactRepository
import app.inbox.InboxCounts
import app.model.TrackingInfo
import app.startup.AppContentUris
import app.state.AccountState
import failures.HttpFailure
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import reply.ConversationRetrofitService
import results.DataResult
import results.DataResultError
import results.DataResultSuccess

/**
 * The member's conversations: read from the REST API into the local cache that the inbox screens
 * query ([AppContentUris]), and the calls that change them on the server. Each call blocks: the
 * loaders run them in the background. The statuses are the loaders' "arg:status" codes: 1 done,
 * 2 done with nothing to show, 10 sign-in needed, 0 any other failure.
 */
@Singleton
class ConversationsRepository @Inject constructor(
    private val context: Context,
    private val service: ConversationRetrofitService,
    private val sessionManager: SessionManager,
) : ContactRepository, ConversationsApi, InboxRepository, BadgeRepository {

    /** Reads the inbox's first page into the cache in place of the list there, and the unread count. */
    override fun sync(context: Context): Int = call(service.conversations(1, PAGE_SIZE)) { answer ->
        val rows = answer.getJSONArray("data")
        val values = Array(rows.length()) { i ->
            val c = rows.getJSONObject(i)
            val user = c.getJSONObject("user")
            ContentValues().apply {
                put("conversations_id", c.getLong("id"))
                put("conversations_updated", c.getLong("updated"))
                put("conversations_read", if (c.getBoolean("read")) 1 else 0)
                put("users_id", user.getLong("id"))
                put("users_username", user.getString("username"))
                put("users_icon_list_url", user.optString("icon_list_url"))
                put("rich_content_content", c.getJSONObject("last_message").getString("content"))
                put("conversation_lists_list_id", INBOX_LIST_ID)
                // The list is sorted by this order, highest first: the latest updated on top.
                put("conversation_lists_order", c.getLong("updated"))
            }
        }
        val resolver = context.contentResolver
        resolver.delete(AppContentUris.CONVERSATIONS, "conversation_lists_list_id = ?", arrayOf(INBOX_LIST_ID))
        resolver.bulkInsert(AppContentUris.CONVERSATIONS, values)
        sessionManager.inboxCounts.postValue(InboxCounts(answer.optInt("unread_count"), 0))
        if (values.isEmpty()) 2 else 1
    }

    /** Reads a conversation's messages into the cache in place of those there. */
    fun syncMessages(conversationId: Long): Int = call(service.messages(conversationId)) { answer ->
        val rows = answer.getJSONArray("data")
        val resolver = context.contentResolver
        resolver.delete(AppContentUris.MESSAGES, "messages_conversation_id = ?", arrayOf(conversationId.toString()))
        resolver.bulkInsert(AppContentUris.MESSAGES, Array(rows.length()) { i -> messageValues(rows.getJSONObject(i)) })
        if (rows.length() == 0) 2 else 1
    }

    /** Sends a message into a conversation; the server's copy goes into the cache. */
    fun sendMessage(conversationId: Long, content: String, result: android.os.Bundle): Int =
        call(service.sendMessage(conversationId, content)) { answer ->
            context.contentResolver.insert(AppContentUris.MESSAGES, messageValues(answer.getJSONObject("data")))
            result.putLong("arg:conversation_id", conversationId)
            1
        }

    /**
     * Starts a conversation with a first message, whose messages then come into the cache;
     * "arg:conversation_id" names it in [result].
     */
    fun startConversation(recipientId: Long, content: String, result: android.os.Bundle): Int =
        call(service.startConversation(recipientId, content)) { answer ->
            val conversationId = answer.getJSONObject("data").getLong("id")
            result.putLong("arg:conversation_id", conversationId)
            syncMessages(conversationId)
            1
        }

    /** Marks a conversation read on the server and in the cache. */
    fun markRead(conversationId: Long): Int = call(service.markRead(conversationId)) {
        context.contentResolver.update(
            AppContentUris.CONVERSATIONS, ContentValues().apply { put("conversations_read", 1) },
            "conversations_id = ?", arrayOf(conversationId.toString())
        )
        sync(context)
        1
    }

    /** Deletes a conversation from the member's inbox on the server and in the cache. */
    fun delete(conversationId: Long): Int = call(service.delete(conversationId)) {
        context.contentResolver.delete(AppContentUris.CONVERSATIONS, "conversations_id = ?", arrayOf(conversationId.toString()))
        context.contentResolver.delete(AppContentUris.MESSAGES, "messages_conversation_id = ?", arrayOf(conversationId.toString()))
        1
    }

    /** The members whose username holds the query, as the server lists them ("data"). */
    fun searchUsers(query: String, page: Int, limit: Int, result: android.os.Bundle): Int =
        call(service.searchUsers(query, page, limit)) { answer ->
            val rows: JSONArray = answer.getJSONArray("data")
            result.putLongArray("arg:user_ids", LongArray(rows.length()) { rows.getJSONObject(it).getLong("id") })
            result.putStringArray("arg:usernames", Array(rows.length()) { rows.getJSONObject(it).getString("username") })
            if (rows.length() == 0) 2 else 1
        }

    /**
     * The signed-in member's inbox rights: one who is signed in reads and writes messages. The
     * member's profile goes into the session.
     */
    fun fetch(request: InboxFragment): DataResult<AccountState> = result(service.me()) {
        sessionManager.update(it.getJSONObject("data"))
        AccountState(true, true)
    }

    /** Reads a member's statistics into the cache, in place of those there. */
    override fun fetch(request: InboxRequest): DataResult<TrackingInfo> = result(service.user(request.userId)) { answer ->
        val statistics = answer.getJSONObject("data").getJSONObject("statistics")
        val values = ContentValues().apply {
            put("user_statistics_id", request.userId)
            statistics.keys().forEach { put("user_statistics_$it", statistics.getLong(it)) }
        }
        context.contentResolver.insert(app.provider.UserTable.USER_STATISTICS_URI, values)
        TrackingInfo(null)
    }

    /** Reads a member's badges into the cache, in place of those there, in the server's order. */
    override fun syncBadges(userId: Long, result: android.os.Bundle): Int = call(service.badges(userId)) { answer ->
        val rows = answer.getJSONArray("data")
        val values = Array(rows.length()) { i ->
            val row = rows.getJSONObject(i)
            val badge = row.getJSONObject("badge")
            ContentValues().apply {
                put("users_badges_user_id", userId)
                put("users_badges_position", i)
                put("badges_id", badge.getLong("id"))
                put("badges_name", badge.getString("name"))
                put("badges_description", badge.getString("description"))
                put("badges_locked_description", badge.getString("locked_description"))
                put("badges_uri_large_large", badge.optString("uri_large_large"))
                put("badges_image_greyscale_uri_large", badge.optString("image_greyscale_uri_large"))
                put("users_badges_earned", if (row.getBoolean("earned")) 1 else 0)
                put("users_badges_current_progress", row.getInt("current_progress"))
                put("users_badges_needed_progress", row.getInt("needed_progress"))
            }
        }
        val resolver = context.contentResolver
        resolver.delete(app.startup.ContentUris.userBadgesUri, "users_badges_user_id = ?", arrayOf(userId.toString()))
        resolver.bulkInsert(app.startup.ContentUris.userBadgesUri, values)
        1
    }

    /** A message as the conversation screen lists it: sent by the member or to them. */
    private fun messageValues(m: JSONObject) = ContentValues().apply {
        val sender = m.getJSONObject("user")
        val recipient = m.getJSONObject("recipient")
        val sent = sender.getLong("id") == sessionManager.currentSession().userId
        put("messages_id", m.getLong("id"))
        put("messages_conversation_id", m.getLong("conversation_id"))
        put("messages_conversation_name", if (sent) recipient.getString("username") else sender.getString("username"))
        put("messages_sent", m.getLong("created"))
        put("messages_sender_connected_user", if (sent) 1 else 0)
        put("messages_recipient", recipient.getLong("id"))
        put("users_sender_username", sender.getString("username"))
        put("users_recipient_username", recipient.getString("username"))
        put("rich_content_content", m.getString("content"))
    }

    private fun <T> result(call: retrofit2.Call<ResponseBody>, value: (JSONObject) -> T): DataResult<T> = callResult(call, value)

    private fun call(call: retrofit2.Call<ResponseBody>, onSuccess: (JSONObject) -> Int): Int =
        when (val result = result(call, onSuccess)) {
            is DataResultSuccess -> result.value
            is DataResultError -> if ((result.error as? HttpFailure)?.code == 401) 10 else 0
        }

    companion object {
        /** The inbox's list in the cache, as the inbox screen queries it. */
        const val INBOX_LIST_ID = "inboxConversations"
        const val PAGE_SIZE = 50
    }
}
