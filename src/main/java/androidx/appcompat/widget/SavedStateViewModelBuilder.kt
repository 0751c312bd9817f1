package androidx.appcompat.widget

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.remote.UserRetrofitService
import javax.inject.Inject
import presentation.useractions.UserActionsViewModel
import te.SearchSuggestionsViewModel

/**
 * Builds a view model for its saved state: the search suggestions', or, made with the server's
 * members and the tracker, the member's actions'.
 */
class SavedStateViewModelBuilder @Inject constructor() {

    private var userService: UserRetrofitService? = null

    private var tracker: AnalyticsTracker? = null

    constructor(userService: UserRetrofitService, tracker: AnalyticsTracker) : this() {
        this.userService = userService
        this.tracker = tracker
    }

    fun create(handle: SavedStateHandle): ViewModel = userService?.let { UserActionsViewModel(handle, it, tracker!!) }
        ?: SearchSuggestionsViewModel(handle)
}
