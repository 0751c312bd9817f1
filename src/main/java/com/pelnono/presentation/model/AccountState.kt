package com.pelnono.presentation.model

/**
 * State of the account the app is used with. [userId] is the member's id, null when no member is
 * known; [username] is the member's name when it is known.
 */
open class AccountState(val userId: Long?, val username: String? = null) {
    /** A member writes and reads private messages once signed in. */
    fun canSendMessages(): Boolean = userId != null

    fun canStartConversations(): Boolean = userId != null

    fun canAccessInbox(): Boolean = userId != null

    fun canMessage(): Boolean = canSendMessages()
}
