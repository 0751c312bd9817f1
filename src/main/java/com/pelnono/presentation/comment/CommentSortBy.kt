package com.pelnono.presentation.comment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The order of a thread's comments; apiValue is the API's `order`. */
@Parcelize
enum class CommentSortBy(val apiValue: String) : Parcelable {
    OLDEST_FIRST("oldest"),
    NEWEST_FIRST("newest"),
}
