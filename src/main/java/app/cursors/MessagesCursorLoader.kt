package app.cursors

import android.content.Context
import androidx.loader.content.CursorLoader
import app.startup.AppContentUris

/** The local messages of a conversation, oldest first, that the selection names. */
class MessagesCursorLoader(context: Context, selection: String, selectionArgs: Array<out String?>) : CursorLoader(
    context, AppContentUris.MESSAGES,
    arrayOf(
        "_id", "messages_id", "messages_conversation_id", "messages_conversation_name", "messages_sent",
        "messages_sender_connected_user", "messages_recipient", "users_sender_username", "users_recipient_username",
        "rich_content_content"
    ),
    selection, arrayOf(*selectionArgs), "messages_sent ASC, messages_id ASC"
) {
    var conversationId = -1L

    /** The member may answer: every conversation of theirs takes replies. */
    val canReply = true
}
