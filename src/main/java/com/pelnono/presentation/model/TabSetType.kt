package com.pelnono.presentation.model

/**
 * The tabs of an exploration. The pager reads them by ordinal: deal tabs, discussion tabs, a
 * merchant's tabs and a member's profile tabs.
 */
enum class TabSetType {
    DEALS,
    GROUP_DEALS,
    DISCUSSIONS,
    GROUP_DISCUSSIONS,
    EVENT_DEALS,
    MERCHANT,
    USER_PROFILE,
}
