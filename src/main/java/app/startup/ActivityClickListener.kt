package app.startup

import android.view.View
import app.thread.AbstractThreadActivity

/** Clicks of a thread screen's own views; kind 1, its expand target, brings the thread back to its top. */
class ActivityClickListener(private val activity: AbstractThreadActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) {
            activity.threadPresenter?.recyclerView?.smoothScrollToPosition(0)
        }
    }
}
