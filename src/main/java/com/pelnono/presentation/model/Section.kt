package com.pelnono.presentation.model

/**
 * The kind of threads a list is restricted to.
 */
enum class Section {
    DEALS,
    DISCUSSIONS,
    FEEDBACK,
}
