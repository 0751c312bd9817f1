package app.content.editor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ScreenTracker
import app.dispatch2.Dispatcher
import app.feed.adapters.FeedAdapter
import app.ui.threads.AnalyticsScreen
import com.seldera.apps.android.R

/**
 * A fragment whose layout lists its adapter's rows in recycler_view, one under the other; the
 * adapter, once attached, loads them with loadData. dispatcher injects what the fragment hosts.
 */
abstract class RecyclerFragment<V : RecyclerView, A : FeedAdapter> : Fragment() {
    abstract var dispatcher: Dispatcher
    var recyclerView: V? = null
    var adapter: A? = null

    /** The screen as analytics names it. */
    abstract fun getScreen(): AnalyticsScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view) as V
        recyclerView!!.layoutManager = LinearLayoutManager(view.context)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrolledBy(recyclerView, dx, dy)
                this@RecyclerFragment.onScrolled(recyclerView)
            }
        })
    }

    fun attachAdapter(adapter: A) {
        this.adapter = adapter
        recyclerView?.adapter = adapter
    }

    /** The adapter's rows are read anew. */
    fun loadData() {
        adapter?.load()
    }

    open fun onScrolled(recyclerView: RecyclerView) {}

    open fun onScrolledBy(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun onResume() {
        super.onResume()
        ScreenTracker.trackScreen(requireActivity(), getScreen().properties["screen_name"].orEmpty())
    }
}
