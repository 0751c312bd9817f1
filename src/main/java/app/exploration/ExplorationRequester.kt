package app.exploration

import com.pelnono.presentation.model.ExplorationDefinition

/** A page that can open an exploration of threads, such as a group or a merchant. */
interface ExplorationRequester {
    fun onExplorationRequested(
        definition: ExplorationDefinition,
        fromLocalSearch: Boolean,
        extraTrackingInformation: String?,
    )
}
