package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Runs the action on each swipe to refresh. */
class RefreshListenerAdapter(private val onRefresh: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        onRefresh.invoke()
    }
}
