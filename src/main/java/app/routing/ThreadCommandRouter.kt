package app.routing

import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.SwipeRefreshHelper
import app.commands.GlobalCommand
import app.commands.GlobalCommandHandler
import app.thread.ui.ThreadListCommand
import app.thread.ui.ThreadListFragment

/**
 * Carries out the thread list's commands. Any command ends a running refresh. ScrollToTop jumps to
 * row smoothScrollRows first when the list is further down, so that the smooth scroll stays short.
 */
class ThreadCommandRouter(
    private val fragment: ThreadListFragment,
    private val swipeRefreshHelper: SwipeRefreshHelper,
    private val globalCommandHandler: GlobalCommandHandler,
    private val smoothScrollRows: Int,
) : (Any) -> Unit {

    override fun invoke(command: Any) {
        // A command is carried out once: a view made anew, such as when the night mode changes,
        // does not show an old message or scroll again.
        fragment.viewModel.commands.value = null
        swipeRefreshHelper.setRefreshing(false)
        when (command) {
            is GlobalCommand -> globalCommandHandler.handle(command)
            ThreadListCommand.ScrollToTop -> {
                val recyclerView = fragment.recyclerView
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > smoothScrollRows) {
                    recyclerView.scrollToPosition(smoothScrollRows)
                }
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }
}
