package com.pelnono.presentation.model

/**
 * Which threads a list shows.
 */
enum class ThreadType {
    /** The feed of the member's keyword alerts. */
    KEYWORD_ALERTS_FEED,

    /** The threads posted by one account. */
    ACCOUNT,

    /** The threads the member saved. */
    USER_SAVED_THREADS,
}
