package com.pelnono.presentation.model

/**
 * The account of [userId] has been deleted.
 */
class AccountDeletedState(userId: Long?) : AccountState(userId)
