package com.pelnono.presentation.model

/**
 * State of the account the app is used with. [userId] is the member's id, null when no member is
 * known.
 */
open class AccountState(val userId: Long?)
