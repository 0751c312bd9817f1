package app.content.editor

import android.database.Cursor
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch2.Dispatcher
import app.list.holder.TextHolder
import app.list.holder.UserHeaderHolder
import com.seldera.apps.android.widget.EmptyView
import com.seldera.apps.android.R
import app.base.Loader as DataLoader

/**
 * Base of the member list screens: a local query's rows in a recycler view under a pull to refresh,
 * with an empty view in their place while there are none. The network loaders (app.base.Loader) run
 * through loaderCallbacks: createLoader makes them and restartLoader gets their "arg:status" with
 * their result bundle. The layout holds recycler_view, empty_view and swipe_refresh_layout.
 */
abstract class ContentListFragment<RV : RecyclerView, A : RecyclerView.Adapter<*>> : Fragment(),
    LoaderManager.LoaderCallbacks<Cursor> {

    lateinit var recyclerView: RV
    lateinit var emptyView: EmptyView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @set:JvmName("assignAdapter")
    lateinit var adapter: A

    /** Errors show only while the screen is seen. */
    val errorTarget: Boolean get() = isVisible

    /** Whether the screen waits for its first answer. */
    var isLoading = true
        private set

    val loaderCallbacks = object : LoaderManager.LoaderCallbacks<Any> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> = createLoader(id, args)

        override fun onLoadFinished(loader: Loader<Any>, data: Any) {
            val result = data as Bundle
            restartLoader(loader.id, loader as DataLoader, result.getInt("arg:status"), result)
        }

        override fun onLoaderReset(loader: Loader<Any>) = Unit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view) as RV
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        emptyView = view.findViewById(R.id.empty_view)
        emptyView.setType(EmptyView.Type.LOADING)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            LoaderManager.getInstance(this).destroyLoader(getLoaderIds(0)[0])
            startLoading()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                @Suppress("UNCHECKED_CAST")
                this@ContentListFragment.onScrolled(view as RV, dx, dy)
                if (dy > 0 && !view.canScrollVertically(1)) {
                    this@ContentListFragment.onScrollToEnd(view as RV)
                }
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        super.onActivityCreated(savedInstanceState)
        // After recreation the network loaders that outlived the old instance report to this one.
        if (savedInstanceState != null) {
            val loaderManager = LoaderManager.getInstance(this)
            for (id in getLoaderIds(0)) {
                loaderManager.getLoader<Any>(id)?.let { attachLoader(id, it as DataLoader) }
            }
        }
    }

    /** The list shows the adapter's rows, or the empty view while it has none. */
    fun setAdapter(adapter: A) {
        this.adapter = adapter
        recyclerView.adapter = adapter
    }

    /** The rows are there: the list shows them, or the empty view when there are none. */
    fun onContentReady() {
        val empty = adapter.itemCount == 0
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** Fetches the rows from the server. */
    open fun startLoading() {
        isLoading = true
    }

    /** The first page's answer is handled. */
    fun onRestartFinished() {
        isLoading = false
        swipeRefreshLayout.isRefreshing = false
        if (adapter.itemCount == 0) {
            emptyView.setType(getEmptyViewType())
        }
    }

    /** The fetched rows are in: the list shows them anew. */
    fun refresh() {
        swipeRefreshLayout.isRefreshing = false
        onContentReady()
    }

    open fun getEmptyViewType(): EmptyView.Type = EmptyView.Type.LOADING

    open fun getDispatcher(): Dispatcher? = null

    /** The ids of the network loaders; the first is the first page's. */
    open fun getLoaderIds(id: Int): IntArray = IntArray(0)

    open fun restartLoader(id: Int, loader: DataLoader, status: Int, bundle: Bundle?) {
        throw IllegalArgumentException("Unknown loader id = $id")
    }

    /** A network loader that outlived the old screen reports to this one. */
    open fun attachLoader(id: Int, loader: DataLoader) {
        LoaderManager.getInstance(this).initLoader(id, null, loaderCallbacks)
    }

    open fun createLoader(id: Int, bundle: Bundle?): DataLoader {
        throw IllegalArgumentException("Unknown loader id = $id")
    }

    /** A row's tap. */
    open fun bindHolder(holder: UserHeaderHolder) {
        onUserHeaderClick(holder)
    }

    open fun onUserHeaderClick(holder: UserHeaderHolder) {}

    open fun onScrollToEnd(view: RV) {}

    open fun onScrolled(view: RV, dx: Int, dy: Int) {}

    open fun onLoadMoreClick(view: View, holder: TextHolder) {}

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        throw IllegalArgumentException("Unknown loader id: $id")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        throw IllegalArgumentException("Unknown loader id: ${loader.id}")
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        throw IllegalArgumentException("Unknown loader id: ${loader.id}")
    }
}
