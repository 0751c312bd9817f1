/*
 * Whenever the shared view model's query changes, on resume and after a deletion, showSuggestions
 * rebuilds the rows. It reads the matching recent queries from the suggestions provider on an IO
 * thread, asks the thread service for matching threads, and submits the rows to a delegate adapter
 * that has one delegate per row model. Taps on rows and section headers go back to the view model
 * as a confirmed query. The confirmedQuery observer then saves that query and opens the results
 * activity.
 */
package app.settings

import android.content.Intent
import android.content.SearchRecentSuggestionsProvider
import android.database.Cursor
import android.os.Bundle
import android.provider.SearchRecentSuggestions
import android.view.View
import androidx.appcompat.widget.SavedStateViewModelBuilder
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.model.DisplayModel
import com.pelnono.apps.android.app.PepperApplication
import com.pelnono.apps.android.app.activity.SearchResultsActivity
import com.pelnono.presentation.search.history.SearchHistoryActivity
import com.seldera.apps.android.R
import com.seldera.apps.android.content.SelderaSuggestionsProvider
import com.seldera.apps.android.widget.EmptyView
import delegates.DelegateAdapter
import delegates.DelegateRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import search.suggestions.SearchSuggestionHistoryDelegate
import search.suggestions.SearchSuggestionItemDelegate
import search.suggestions.SearchSuggestionSectionDelegate
import search.suggestions.model.SearchSuggestionHistoryModel
import search.suggestions.model.SearchSuggestionItemModel
import search.suggestions.model.SearchSuggestionSectionModel
import td.SavedStateFactoryAdapter
import te.SearchSuggestionsViewModel

/**
 * The search tab of the home screen, and the suggestions of the search screen: as one types, the
 * recent searches that match and the titles of the server's threads that match, each a query to
 * search for; a confirmed query is kept among the recent searches and its results open. With nothing to suggest it shows the search
 * instructions.
 */
open class SearchFragment : Fragment(R.layout.fragment_search_suggestions) {

    /** The whole search history, as the history screen lists it, rather than suggestions. */
    protected open val showsAllHistory = false

    private lateinit var viewModel: SearchSuggestionsViewModel
    private lateinit var adapter: DelegateAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: EmptyView
    /**
     * The running lookup of showSuggestions, cancelled when another starts so that an older,
     * slower answer cannot replace newer rows.
     */
    private var suggestionsJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // The view model is scoped to the activity, so it outlives this view and is the same
        // instance for each fragment of that activity that asks for it.
        viewModel = ViewModelProvider(activity, SavedStateFactoryAdapter(SavedStateViewModelBuilder(), activity, null))
            .get(SearchSuggestionsViewModel::class.java)
        val imageLoader = ImageLoader()
        // Each row model class maps to its delegate; the section header's event is the function
        // its model carries, which showSuggestions sets to open the history screen or to confirm
        // the whole query.
        adapter = DelegateAdapter(
            DelegateRegistry(
                mapOf(
                    SearchSuggestionSectionModel::class to SearchSuggestionSectionDelegate { event -> (event as () -> Unit)() },
                    SearchSuggestionHistoryModel::class to SearchSuggestionHistoryDelegate(
                        imageLoader,
                        { query -> viewModel.onQueryConfirmed(query as String) },
                        { query -> deleteRecentQuery(query as String) }
                    ),
                    SearchSuggestionItemModel::class to SearchSuggestionItemDelegate(
                        imageLoader,
                        { title -> viewModel.onQueryConfirmed(title as String) },
                        1
                    ),
                )
            )
        )
        recyclerView = view.findViewById(R.id.search_suggestions_list)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        emptyView = view.findViewById(R.id.empty_view)
        emptyView.setType(EmptyView.SEARCH_INSTRUCTIONS)

        viewModel.query.observe(viewLifecycleOwner) { query -> showSuggestions(query) }
        viewModel.confirmedQuery.observe(viewLifecycleOwner) { query ->
            if (query != null) {
                viewModel.onConfirmedQueryTaken()
                showResults(query)
            }
        }
    }

    /** Back from the results or the history, the recent searches may have changed. */
    override fun onResume() {
        super.onResume()
        // A query not set yet counts as empty, which lists the recent searches without a server
        // call.
        showSuggestions(viewModel.query.value.orEmpty())
    }

    private fun showSuggestions(query: String) {
        suggestionsJob?.cancel()
        // The IO work captures the application context, and the job runs in the view's lifecycle
        // scope, so it ends when the view is destroyed.
        val context = requireContext().applicationContext
        suggestionsJob = viewLifecycleOwner.lifecycleScope.launch {
            // Both the history filter and the server request use the trimmed query: typing " tv "
            // matches recent searches containing "tv" and asks for threads matching "tv".
            val history = withContext(Dispatchers.IO) { recentQueries(context, query.trim()) }
            // The history screen and a blank query make no server call; an exception from the call
            // leaves the threads section out rather than ending the lookup.
            val threads = if (showsAllHistory || query.isBlank()) emptyList() else try {
                PepperApplication.component.threadRetrofitService.get()
                    .getThreads(mapOf("query" to query.trim()), 1, SUGGESTED_THREADS).data
            } catch (e: Exception) {
                emptyList()
            }
            val rows = ArrayList<DisplayModel>()
            if (showsAllHistory) {
                history.mapTo(rows) { SearchSuggestionHistoryModel(it, it, null) }
            } else {
                if (history.isNotEmpty()) {
                    // The header's flag is set when more matches exist than are shown: with five
                    // matching recent searches it is true and only the latest three rows follow;
                    // tapping the header opens the history screen.
                    rows.add(SearchSuggestionSectionModel(getString(R.string.search_suggestions_history_title),
                        history.size > SUGGESTED_HISTORY, { startActivity(Intent(requireContext(), SearchHistoryActivity::class.java)) }))
                    history.take(SUGGESTED_HISTORY).mapTo(rows) { SearchSuggestionHistoryModel(it, it, null) }
                }
                if (threads.isNotEmpty()) {
                    // The threads header always carries the flag, and tapping it confirms the
                    // trimmed query; each thread row shows its merchant name, or its price when
                    // that name is null.
                    rows.add(SearchSuggestionSectionModel(getString(R.string.search_suggestions_threads_title), true,
                        { viewModel.onQueryConfirmed(query.trim()) }))
                    threads.mapTo(rows) { SearchSuggestionItemModel(it.title, it.title, it.merchantName ?: it.priceDisplay) }
                }
            }
            adapter.submitList(rows)
            // With neither section the list hides and the search instructions show.
            recyclerView.isVisible = rows.isNotEmpty()
            emptyView.isVisible = rows.isEmpty()
        }
    }

    /** The query goes into the history, and its results open. */
    private fun showResults(query: String) {
        // Only the query is recorded, since DATABASE_MODE_QUERIES keeps no second line, in the
        // same provider that recentQueries reads.
        SearchRecentSuggestions(
            requireContext(),
            SelderaSuggestionsProvider.suggestionsUri.authority,
            SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
        ).saveRecentQuery(query, null)
        startActivity(SearchResultsActivity.createIntent(requireContext(), query, 0L, 0, 0L, null, -1L, null, true, true, false))
    }

    private fun deleteRecentQuery(query: String) {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Every stored row whose query equals the text exactly is removed, then the list
                // is rebuilt for the current query.
                context.contentResolver.delete(SelderaSuggestionsProvider.suggestionsUri, "query = ?", arrayOf(query))
            }
            showSuggestions(viewModel.query.value.orEmpty())
        }
    }

    private companion object {
        /**
         * Three recent searches at most under the history header, and three threads asked of the
         * server.
         */
        const val SUGGESTED_HISTORY = 3
        const val SUGGESTED_THREADS = 3

        /** The recent searches that contain text, the latest first. */
        fun recentQueries(context: android.content.Context, text: String): List<String> {
            // An empty text passes no selection and so lists every recent search; otherwise the
            // text may match anywhere in a query; newest first, and a null cursor gives an empty
            // list.
            val cursor: Cursor = context.contentResolver.query(
                SelderaSuggestionsProvider.suggestionsUri, arrayOf("query"),
                if (text.isEmpty()) null else "query LIKE ?",
                if (text.isEmpty()) null else arrayOf("%$text%"),
                "date DESC"
            ) ?: return emptyList()
            // Reads the first column row by row; use closes the cursor even when reading throws.
            return cursor.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        }
    }
}
