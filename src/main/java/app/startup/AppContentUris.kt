package app.startup

import android.net.Uri

/** The content URIs of the app's local cache of the inbox, served by [InboxContentProvider]. */
object AppContentUris {
    const val AUTHORITY = "com.seldera.apps.android.content.inbox"

    /** The conversations of each list (`conversation_lists_list_id`), with their other member and last message. */
    @JvmField
    val CONVERSATIONS: Uri = Uri.parse("content://$AUTHORITY/conversations")

    /** The messages of the conversations (`messages_conversation_id`). */
    @JvmField
    val MESSAGES: Uri = Uri.parse("content://$AUTHORITY/messages")
}
