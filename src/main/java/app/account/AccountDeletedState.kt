package app.account

import com.pelnono.presentation.model.AccountState

/** The state of a signed-in member's account (the first commit's name for it). */
class AccountDeletedState(userId: Long, username: String?) : AccountState(userId, username)
