package app.adapter

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import refresh.RefreshListenerAdapter

/** Runs onRefresh on each swipe of the layout, and shows or hides its spinner. */
class SwipeRefreshHelper(private val layout: SwipeRefreshLayout, onRefresh: () -> Unit) {

    init {
        layout.setOnRefreshListener(RefreshListenerAdapter(onRefresh))
    }

    fun setRefreshing(refreshing: Boolean) {
        layout.isRefreshing = refreshing
    }
}
