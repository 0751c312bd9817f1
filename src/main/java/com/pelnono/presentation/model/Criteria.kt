package com.pelnono.presentation.model

import android.os.Parcelable
import app.criteria.ThreadSortType
import com.pelnono.presentation.thread.hottest.TimeFrame
import kotlinx.parcelize.Parcelize
import listing.SearchMode
import listing.ThreadSort

/**
 * What a thread list asks for: its sort order and time frame and, for a user's list, whose threads
 * of which type.
 * A null field does not restrict the list.
 */
@Parcelize
data class Criteria @JvmOverloads constructor(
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
    /** An exploration's order; NEW lists the newest first. */
    val sort: ThreadSort? = null,
    /**
     * The restrictions that an exploration fixes (query parameter to value): the filter screen
     * leaves them as they are.
     */
    val filters: Map<String, String>? = null,
    /** Where the list is shown: a search's lists are titled by thread kind. */
    val whereabouts: SearchMode? = null,
    val onlyHot: Boolean? = null,
    /** With deals (isDiscussion false), whether vouchers are listed too. */
    val includeVouchers: Boolean? = null,
    /** The search filters' Vouchers: vouchers alone. */
    val onlyVouchers: Boolean? = null,
) : Parcelable {

    /** The kind of list, as the thread list screen reads it. */
    val listType: ThreadType? get() = type
}
