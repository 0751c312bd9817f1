package com.pelnono.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Describes an exploration screen: what it explores, its titles, the header shown on top and the
 * criteria of its list. A MultiList shows its threads in several tabs, a SingleList in one list.
 */
sealed class ExplorationDefinition : Parcelable {

    abstract val explorationType: ExplorationType
    abstract val title: String?
    abstract val historyItemTitle: String?
    abstract val topDisplay: TopDisplay
    abstract val criteria: Criteria

    /** The tabs that show the threads, and their titles. */
    abstract val tabSetType: TabSetType

    /**
     * A set of lists, deals and discussions, each from its default criteria with the exploration's
     * filters, with a filter menu; else the exploration's own criteria, hottest and newest.
     */
    abstract val isMultiListSet: Boolean

    @Parcelize
    data class MultiList(
        override val explorationType: ExplorationType,
        override val title: String?,
        override val historyItemTitle: String?,
        override val topDisplay: TopDisplay,
        override val criteria: Criteria,
        val source: ExplorationSource,
        val highlightValue: String?,
        override val tabSetType: TabSetType = TabSetType.DEALS,
        override val isMultiListSet: Boolean = false
    ) : ExplorationDefinition()

    @Parcelize
    data class SingleList(
        override val explorationType: ExplorationType,
        override val title: String?,
        override val historyItemTitle: String?,
        override val topDisplay: TopDisplay,
        override val criteria: Criteria,
        override val tabSetType: TabSetType = TabSetType.DEALS,
        override val isMultiListSet: Boolean = false
    ) : ExplorationDefinition()
}
