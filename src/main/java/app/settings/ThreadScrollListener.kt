package app.settings

import androidx.recyclerview.widget.RecyclerView
import app.thread.AbstractThreadActivity

/** Tells the thread screen how far its list is scrolled, so that its header follows. */
class ThreadScrollListener(private val fragment: ThreadDetailFragment, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (fragment.activity as? AbstractThreadActivity)?.threadDetailViewModel?.onScrolled(recyclerView.computeVerticalScrollOffset())
    }
}
