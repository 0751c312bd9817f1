package thread.adapter.card

import android.view.View
import com.seldera.apps.android.R
import thread.adapter.delegate.ThreadDelegate
import thread.adapter.displaymodel.ThreadDataHolder
import thread.adapter.viewholder.FeedbackViewHolder

/**
 * Card event callback: 0 the card, which reports the card's click and then the feedback's, 1 the
 * action button, 2 the secondary smiley button. The holders are read from the item's tags.
 */
internal class CardClickListener(
    private val delegate: ThreadDelegate,
    private val holder: FeedbackViewHolder,
    private val eventType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val card = holder.itemView.getTag(R.id.view_tag_sponsored_data_holder) as ThreadDataHolder
        val thread = holder.itemView.getTag(R.id.view_tag_thread_data_holder) as ThreadDataHolder
        when (eventType) {
            0 -> {
                delegate.onButtonClick?.invoke(card)
                delegate.onActionClick?.invoke(thread)
            }
            1 -> delegate.onMoreClick?.invoke(thread)
            else -> delegate.onFooterClick?.invoke(card)
        }
    }
}
