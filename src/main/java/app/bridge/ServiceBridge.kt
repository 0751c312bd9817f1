package app.bridge

import app.criteria.ThreadSortType
import app.thread.ui.ThreadListFragment
import bridge.ActivityBridge
import bridge.AppActivityBridge
import com.pelnono.apps.android.app.activity.SearchFiltersActivity
import com.pelnono.presentation.model.Criteria
import javax.inject.Inject

/** Gives a screen access to the services of other features, and opens their screens. */
open class ServiceBridge @Inject constructor() : ActivityBridge by AppActivityBridge() {

    /** Opens the search filters on criteria; the filters chosen come back to fragment's list. */
    fun show(fragment: ThreadListFragment, criteria: Criteria) = SearchFiltersActivity.startSearchFilters(
        fragment, 0L, if (criteria.isDiscussion == true) 2L else 0L, criteria.groupId ?: -1L,
        criteria.merchantId ?: -1L, if (criteria.orderBy == ThreadSortType.HOT) 1 else 0,
        criteria.excludeOutdatedThreads != true, criteria.excludeNationalThreads != true, 61442
    )
}
