package thread.adapter.delegate

import android.view.View
import thread.adapter.displaymodel.ThreadDataHolder
import thread.adapter.viewholder.ThreadViewHolder

/**
 * Thread card event callback: 0 the card, 1 its action button, 2 the primary smiley button, 3 the
 * more button. The thread is read from the item tag at click time.
 */
internal class ThreadCardClickListener(
    private val delegate: ThreadDelegate,
    private val holder: ThreadViewHolder,
    private val eventType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val thread = holder.itemView.tag as ThreadDataHolder
        when (eventType) {
            0 -> delegate.onButtonClick?.invoke(thread)
            1 -> delegate.onActionClick?.invoke(thread)
            2 -> delegate.onFooterClick?.invoke(thread)
            else -> delegate.onMoreClick?.invoke(thread)
        }
    }
}
