package com.pelnono.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a thread list asks for: its sort order and, for a user's list, whose threads of which type.
 * A null field does not restrict the list.
 */
@Parcelize
data class Criteria(
    val sortOrder: SortOrder? = null,
    val userId: Long? = null,
    val explorationType: ExplorationType? = null,
    val type: ThreadType? = null,
    val account_id: Long? = null,
    val section: Section? = null,
) : Parcelable
