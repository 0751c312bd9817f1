package app.thread.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Loads the list at the next resume, once, and then removes itself. The load waits for the resume
 * rather than running while the view is created. goToThreadId, when set, is the thread the list
 * was opened for: it is opened once the list has asked for its threads.
 */
class NavigateToThread(
    private val fragment: ThreadListFragment,
    private val owner: LifecycleOwner,
    private val goToThreadId: Long?,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        this.owner.lifecycle.removeObserver(this)
        val viewModel = fragment.viewModel
        viewModel.loadThreads(viewModel.activeCriteria, false)
        goToThreadId?.let { viewModel.onGoToThread(it) }
    }
}
