package com.pelnono.presentation.model

/** Order of the threads in a list. */
enum class SortOrder {
    HOT,
    DEALS
}
