package te

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** Holds the query typed in the search field, kept across process death. */
class SearchSuggestionsViewModel(private val handle: SavedStateHandle) : ViewModel() {

    val query: LiveData<String> = handle.getLiveData(KEY_QUERY, "")

    fun setQuery(query: String) {
        handle[KEY_QUERY] = query
    }

    private companion object {
        const val KEY_QUERY = "query"
    }
}
