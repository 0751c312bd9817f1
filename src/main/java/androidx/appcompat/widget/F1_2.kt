package androidx.appcompat.widget

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import te.SearchSuggestionsViewModel

/** Builds the search suggestions view model for its saved state. */
class F1_2 @Inject constructor() {

    fun create(handle: SavedStateHandle): ViewModel = SearchSuggestionsViewModel(handle)
}
