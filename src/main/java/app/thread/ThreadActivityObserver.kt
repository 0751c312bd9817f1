package app.thread

import androidx.lifecycle.Observer
import app.threaddetail.ThreadViewState

/** Hands the thread screen's view states, source 0 the list's events and source 1 the thread's state, to the screen. */
class ThreadActivityObserver(private val activity: AbstractThreadActivity, private val source: Int) : Observer<ThreadViewState> {
    override fun onChanged(value: ThreadViewState) {
        activity.bindViewState(value)
    }
}
