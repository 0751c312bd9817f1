package te

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Holds the query typed in the search field, kept across process death, and the query confirmed
 * last, until the screen that shows its results has taken it.
 */
class SearchSuggestionsViewModel(private val handle: SavedStateHandle) : ViewModel() {

    val query: LiveData<String> = handle.getLiveData(KEY_QUERY, "")

    /** The query to search for, set by onQueryConfirmed; null once it is taken. */
    val confirmedQuery = MutableLiveData<String?>()

    /** Each keystroke: the suggestions follow the new text. */
    fun submitNewQuery(query: String) {
        handle[KEY_QUERY] = query
    }

    /** The query is submitted: its results are to be shown. */
    fun onQueryConfirmed(query: String) {
        handle[KEY_QUERY] = query
        confirmedQuery.value = query
    }

    /** The results of the confirmed query are shown; it is not shown again on return. */
    fun onConfirmedQueryTaken() {
        confirmedQuery.value = null
    }

    private companion object {
        const val KEY_QUERY = "query"
    }
}
