package app.account

import com.pelnono.presentation.model.AccountState

/**
 * The state of a signed-in member's account (the first commit's name for it), with the profile
 * and account details that the server gave (users/me).
 */
class AccountDeletedState(userId: Long, username: String?) : AccountState(userId, username) {
    @JvmField var description: String? = null
    @JvmField var avatarUrl: String? = null
    @JvmField var email: String? = null
    @JvmField var emailEditable = true
    @JvmField var passwordEditable = true
    @JvmField var locked = false
}
