package com.pelnono.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a thread list shows: its sort order and, for a user's list, whose threads of which type. */
@Parcelize
data class Criteria(
    val sortOrder: SortOrder? = null,
    val userId: Long? = null,
    val explorationType: ExplorationType? = null
) : Parcelable
