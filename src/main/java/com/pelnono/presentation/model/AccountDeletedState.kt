package com.pelnono.presentation.model

/**
 * The account of [userId] has been deleted.
 */
class AccountDeletedState @JvmOverloads constructor(userId: Long?, username: String? = null, val avatarUrl: String? = null) : AccountState(userId, username)
