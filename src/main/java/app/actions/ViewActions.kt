package app.actions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SwipeRefreshHelper
import app.listitems.FooterItem
import app.thread.ui.ThreadListContent
import app.thread.ui.ThreadListFragment
import app.thread.ui.ThreadListViewState
import com.seldera.apps.android.R
import delegates.DelegateAdapter

/**
 * Shows each state of the thread list: its rows and the refresh spinner. While the list ends with
 * the footer that offers more rows, scrolling to within loadMoreThreshold rows of the end asks for
 * the next page.
 */
class ViewActions(
    private val swipeRefreshHelper: SwipeRefreshHelper,
    private val adapter: DelegateAdapter,
    private val fragment: ThreadListFragment,
    view: View,
    private val loadMoreThreshold: Int,
) : (ThreadListViewState) -> Unit {

    private var endsWithMore = false

    init {
        view.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                if (dy > 0 && endsWithMore &&
                    layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1 - loadMoreThreshold
                ) {
                    endsWithMore = false
                    fragment.viewModel.showThreadListFromFooter()
                }
            }
        })
    }

    override fun invoke(state: ThreadListViewState) {
        if (state is ThreadListContent) {
            endsWithMore = state.items.lastOrNull() === FooterItem
            adapter.submitList(state.items)
            swipeRefreshHelper.setRefreshing(state.isRefreshing)
        }
    }

}
