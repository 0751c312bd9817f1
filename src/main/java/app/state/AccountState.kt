package app.state

/** The signed-in member's rights on the inbox. */
class AccountState(private val canAccessInbox: Boolean, private val canSendMessages: Boolean) {
    fun canAccessInbox(): Boolean = canAccessInbox
    fun canSendMessages(): Boolean = canSendMessages
}
