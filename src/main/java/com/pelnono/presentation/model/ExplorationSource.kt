package com.pelnono.presentation.model

/** Where an exploration screen was opened from. */
enum class ExplorationSource {
    DEALS,
    USER
}
