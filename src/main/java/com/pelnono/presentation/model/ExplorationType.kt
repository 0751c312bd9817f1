package com.pelnono.presentation.model

/** What an exploration screen explores. */
enum class ExplorationType {
    DEALS,
    USER
}
