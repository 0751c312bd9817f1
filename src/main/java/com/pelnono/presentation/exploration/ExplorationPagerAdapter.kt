package com.pelnono.presentation.exploration

import adapter.ThreadListPagerAdapter
import androidx.fragment.app.Fragment
import app.criteria.ThreadSortType
import com.pelnono.presentation.model.ExplorationDefinition

/** An exploration's threads from its own criteria: the hottest, then the newest. */
class ExplorationPagerAdapter(
    fragment: Fragment,
    definition: ExplorationDefinition,
    askForHistoryItem: Boolean,
) : ThreadListPagerAdapter(
    fragment,
    definition.criteria.copy(orderBy = ThreadSortType.HOT),
    definition.criteria.copy(orderBy = ThreadSortType.NEW),
    askForHistoryItem
) {

    /** The pages, by their position in the pager. */
    enum class Page(val position: Int) {
        FIRST(0),
        SECOND(1),
    }
}
