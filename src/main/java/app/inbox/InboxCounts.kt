package app.inbox

/**
 * Unread counts of the two inbox tabs: messages from users and messages from the moderation.
 */
data class InboxCounts(
    val userMessagesCount: Int,
    val moderationMessagesCount: Int,
)
