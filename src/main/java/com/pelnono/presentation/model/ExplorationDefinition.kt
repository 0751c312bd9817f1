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

    @Parcelize
    data class MultiList(
        override val explorationType: ExplorationType,
        override val title: String?,
        override val historyItemTitle: String?,
        override val topDisplay: TopDisplay,
        override val criteria: Criteria,
        val source: ExplorationSource,
        val highlightValue: String?
    ) : ExplorationDefinition()

    @Parcelize
    data class SingleList(
        override val explorationType: ExplorationType,
        override val title: String?,
        override val historyItemTitle: String?,
        override val topDisplay: TopDisplay,
        override val criteria: Criteria
    ) : ExplorationDefinition()
}
