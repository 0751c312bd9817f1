package com.pelnono.presentation.model

/**
 * The signed-in member's account state (the first commit's name for it), under the name that the
 * presentation files import: the same class as app.account's.
 */
typealias AccountDeletedState = app.account.AccountDeletedState
