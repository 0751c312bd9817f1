/*
 * Hosts a SearchView above a suggestions fragment and forwards what the user types to
 * SearchSuggestionsViewModel. onCreate injects dependencies first, binds the SearchView to the
 * system searchable configuration, and on a fresh start seeds the query from an extra and adds the
 * fragment. onNewIntent handles later intents: a SearchManager.QUERY value is set and submitted
 * through the view, otherwise the custom query extra is set without submitting and pushed to the
 * view model directly.
 */
package com.pelnono.presentation.search

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.seldera.apps.android.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.settings.SearchFragment as SearchSuggestionsFragment
import te.SearchSuggestionsViewModel

class SearchActivity : BaseActivity(R.layout.activity_search), HasAndroidInjector {


    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    // -------------------------------------------------------------------------------------------
    // region Injected
    // -------------------------------------------------------------------------------------------

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // endregion

    // -------------------------------------------------------------------------------------------
    // region ViewModel
    // -------------------------------------------------------------------------------------------

    private val viewModel: SearchSuggestionsViewModel by ViewModelLazy(
        SearchSuggestionsViewModel::class,
        ViewModelStoreSupplier(this),
        { viewModelFactory }
    )

    // endregion

    // -------------------------------------------------------------------------------------------
    // region Views
    // -------------------------------------------------------------------------------------------

    private lateinit var searchView: SearchView

    // endregion

    // -------------------------------------------------------------------------------------------
    // region Activity Overrides
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is set before any fragment
        // restored there can ask for injected objects or the view model.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // SearchManager returns the searchable configuration declared for this activity's
        // componentName.
        val manager = getSystemService(SEARCH_SERVICE) as SearchManager

        searchView = findViewById<SearchView>(R.id.search_view).apply {
            setSearchableInfo(manager.getSearchableInfo(componentName))
            // flagNoExtractUi set in the layout has no effect, so it is applied here
            imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            // Each text change goes to submitNewQuery and a submit goes to onQueryConfirmed;
            // returning true marks both events as handled, so SearchView skips its default action,
            // such as launching the searchable intent on submit.
            setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.submitNewQuery(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.onQueryConfirmed(query)
                    return true
                }
            })
        }

        // Only on a first creation, because after recreation the fragment manager already restores
        // the fragment and replacing it would swap in a new one.
        if (savedInstanceState == null) {
            val initialSearch = intent.extras?.getString("com.pelnono.presentation.extra:query")
            if (initialSearch != null) {
                // Passing false fills the field without submitting the query.
                searchView.setQuery(initialSearch, false)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_search_content, SearchSuggestionsFragment())
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val query = intent.extras?.getString(SearchManager.QUERY)
        // isNullOrEmpty treats an empty QUERY the same as a missing one, so it falls back to the
        // custom extra.
        if (query.isNullOrEmpty()) {
            val intentQuery = intent.extras?.getString("com.pelnono.presentation.extra:query")
            if (intentQuery != null) {
                searchView.setQuery(intentQuery, false)
                viewModel.submitNewQuery(intentQuery)
            }
        }
        else {
            // Passing true also submits, so the text reaches onQueryConfirmed through the listener
            // set in onCreate.
            searchView.setQuery(query, true)
        }
    }

    // endregion

    // -------------------------------------------------------------------------------------------
    // region HasAndroidInjector
    // -------------------------------------------------------------------------------------------

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    // endregion
}
