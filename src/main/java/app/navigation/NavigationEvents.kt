package app.navigation

import app.criteria.ThreadSortType
import com.pelnono.presentation.model.ExplorationDefinition

/** A move to another screen, asked by a page and carried out by its activity. */
sealed interface NavigationEvent

data class ToExploration(
    val definition: ExplorationDefinition,
    val replace: Boolean,
    val fromLocalSearch: Boolean,
    val extraTrackingInformation: String?,
) : NavigationEvent

/** To the merchants' list; only whether expired threads are left out is kept. */
data class ToMessageDirect(val excludeOutdatedThreads: Boolean?) : NavigationEvent

data class ToThreadList(
    val orderBy: ThreadSortType?,
    val groupId: Long?,
    val isMerchant: Boolean?,
    val isDiscussion: Boolean?,
    val excludeOutdatedThreads: Boolean?,
    val excludeNationalThreads: Boolean?,
) : NavigationEvent
