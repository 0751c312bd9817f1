/*
 * Routes a tap on a feedback card to one of the owning FeedbackThreadDelegate's callbacks, chosen
 * by the event code fixed at construction, and passes the ThreadDataHolder read from the item
 * view's tag at click time.
 */
package thread.adapter.delegate

import thread.adapter.displaymodel.ThreadDataHolder
import thread.adapter.viewholder.FeedbackViewHolder
import android.view.View

/**
 * Thread item event callback
 */
internal class ThreadClickListener(
    private val delegate: FeedbackThreadDelegate,
    private val holder: FeedbackViewHolder,
    private val eventType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Code 2 and any unknown value both fall through to onShareClick; when the vote or share
        // callback is null, the tap does nothing.
        when (eventType) {
            EVENT_CLICK_FEEDBACK_CARD -> {
                delegate.onReplyClick(holder.itemView.tag as ThreadDataHolder)
            }

            EVENT_CLICK_FEEDBACK_ACTION -> {
                delegate.onVoteClick?.invoke(holder.itemView.tag as ThreadDataHolder)
            }

            else -> {
                delegate.onShareClick?.invoke(holder.itemView.tag as ThreadDataHolder)
            }
        }
    }

    internal companion object {
        internal const val EVENT_CLICK_FEEDBACK_CARD = 0
        internal const val EVENT_CLICK_FEEDBACK_ACTION = 1
        internal const val EVENT_CLICK_FEEDBACK_MORE = 2
    }
}
