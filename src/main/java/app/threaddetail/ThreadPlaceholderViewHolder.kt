package app.threaddetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.thread.ui.DiscussionPlaceholderViewHolder
import app.ui.threads.PlaceholderStyler

/**
 * The skeleton of a thread's header while it loads. Kind 0 is a deal's header and takes the deal
 * card placeholder's views; any other kind takes the discussion card placeholder's.
 */
class ThreadPlaceholderViewHolder(kind: Int, view: View) : RecyclerView.ViewHolder(view) {

    val shimmer: PlaceholderStyler = when (kind) {
        0 -> app.thread.ui.ThreadPlaceholderViewHolder(view).placeholder
        else -> DiscussionPlaceholderViewHolder(view).placeholderDrawer
    }
}
