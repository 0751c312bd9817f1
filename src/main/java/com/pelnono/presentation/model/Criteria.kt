package com.pelnono.presentation.model

import android.os.Parcelable
import app.criteria.ThreadSortType
import com.pelnono.presentation.thread.hottest.TimeFrame
import kotlinx.parcelize.Parcelize

/**
 * What a thread list asks for: its sort order and time frame and, for a user's list, whose threads
 * of which type.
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
    val orderBy: ThreadSortType? = null,
    val groupId: Long? = null,
    val merchantId: Long? = null,
    val isMerchant: Boolean? = null,
    val isDiscussion: Boolean? = null,
    val excludeOutdatedThreads: Boolean? = null,
    val excludeNationalThreads: Boolean? = null,
    val timeFrame: TimeFrame? = null,
    /** The words searched for, in titles, descriptions and merchants. */
    val query: String? = null,
    /** An event's threads. */
    val eventId: Long? = null,
) : Parcelable {

    /** The kind of list, as the thread list screen reads it. */
    val listType: ThreadType? get() = type
}
