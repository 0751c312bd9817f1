package app.feed.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.holder.TextHolder

/** The conversation screen behind a [ConversationAdapter]. */
interface ConversationListener {
    /** Fetches the conversation's latest messages from the server. */
    fun loadLatestMessages()

    /** The top of the messages is reached: older ones are fetched. */
    fun onLoadMore(recyclerView: RecyclerView?)

    fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)

    /** The load-more row was bound. */
    fun onHolderBound(view: View, holder: TextHolder)
}
