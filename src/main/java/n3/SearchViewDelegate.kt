package n3

import android.app.SearchManager
import android.content.ComponentName
import android.view.View
import app.threaddetail.BottomBar
import com.pelnono.searchview.SearchView
import te.SearchSuggestionsViewModel

/**
 * Joins the toolbar's search field to the search view model: what is typed becomes the query, and a
 * submitted query is confirmed, for the search tab to show its results. The field shows only where the bottom bar
 * scrolls, on the search tab.
 */
class SearchViewDelegate(
    val searchView: View,
    private val searchManager: SearchManager,
    private val componentName: ComponentName,
    private val viewModel: SearchSuggestionsViewModel
) : BottomBar {

    init {
        val field = searchView as SearchView
        field.onQueryChanged = { query -> viewModel.submitNewQuery(query) }
        field.onQuerySubmitted = { query -> viewModel.onQueryConfirmed(query) }
    }

    override fun setScrollable(scrollable: Boolean) {
        searchView.visibility = if (scrollable) View.VISIBLE else View.GONE
    }
}
