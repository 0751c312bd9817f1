/*
 * Binds thread cards for a list. Each holder gets its alpha and click listeners once, when it is
 * created. Each bind stores its ThreadCard on the holder, and the listeners read that card at tap
 * time, so a recycled view acts on the thread it shows now. Which buttons show is fixed at
 * creation by which callbacks were passed in.
 */
package app.threaditems

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.image.ImageLoader
import app.model.DisplayModel
import app.threadadapter.ThreadStatus
import com.seldera.apps.android.R

/**
 * Draws the card of one thread of a list. Expired threads are shown dimmed. A button whose action
 * is null is hidden; onThreadShown runs at each bind.
 */
class ThreadCardDelegate(
    override val viewType: Int,
    private val status: ThreadStatus,
    private val imageLoader: ImageLoader,
    private val dateFormatter: DateFormatter?,
    private val onThreadShown: (ThreadCard) -> Unit,
    private val onThreadClicked: (ThreadCard) -> Unit,
    private val onCommentCountButtonClicked: ((ThreadCard) -> Unit)? = null,
    private val onBookmarkButtonClicked: ((ThreadCard) -> Unit)? = null,
    private val onGetDealButtonClicked: ((ThreadCard) -> Unit)? = null,
    private val onNegativeVoteButtonClicked: ((ThreadCard) -> Unit)? = null,
    private val onPositiveVoteButtonClicked: ((ThreadCard) -> Unit)? = null,
    private val onHidePinnedThreadButtonClicked: ((ThreadCard) -> Unit)? = null,
) : ViewDelegate(R.layout.item_thread_card) {

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ThreadCardViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ThreadCardViewHolder
        // Alpha is set per holder, not per bind, because status is fixed for this delegate: an
        // EXPIRED delegate gives 0.5 to every card it creates.
        viewHolder.itemView.alpha = if (status == ThreadStatus.EXPIRED) EXPIRED_ALPHA else 1f
        // The card is read from the holder on each tap, and a tap before the first bind does
        // nothing while thread is still null.
        viewHolder.itemView.setOnClickListener { viewHolder.thread?.let(onThreadClicked) }
        viewHolder.comments.setAction(viewHolder, onCommentCountButtonClicked)
        viewHolder.save.setAction(viewHolder, onBookmarkButtonClicked)
        viewHolder.getDeal.setAction(viewHolder, onGetDealButtonClicked)
        viewHolder.voteDown.setAction(viewHolder, onNegativeVoteButtonClicked)
        viewHolder.voteUp.setAction(viewHolder, onPositiveVoteButtonClicked)
        viewHolder.hidePinned.setAction(viewHolder, onHidePinnedThreadButtonClicked)
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        bindThread(viewHolder as ThreadCardViewHolder, (displayModel as ThreadItem).thread)
    }

    /** Also used by the sponsored rows, which show a thread in the same card. */
    fun bindThread(holder: ThreadCardViewHolder, thread: ThreadCard) {
        holder.thread = thread
        val context = holder.itemView.context
        imageLoader.load(holder.image, R.drawable.thread_image_placeholder)
        holder.title.text = thread.title
        // A price wins over a voucher code. With price null, code "ABC" and merchant "Shop" the
        // subtitle is "ABC · Shop"; with all three null it is empty and hidden below.
        val subtitle = listOfNotNull(thread.price ?: thread.voucherCode, thread.merchantName).joinToString(" · ")
        holder.subtitle.text = subtitle
        holder.subtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        holder.temperature.text = context.getString(R.string.thread_card_temperature, thread.temperature)
        holder.meta.text = listOfNotNull(thread.userName, dateFormatter?.format(thread.publishedAt)).joinToString(" · ")
        holder.comments.text = thread.commentCount.toString()
        holder.save.setText(if (thread.isSaved) R.string.thread_card_saved else R.string.thread_card_save)
        // Visibility is toggled per bind only when a hide action was given; otherwise setAction
        // hid the button at creation and it stays gone.
        if (onHidePinnedThreadButtonClicked != null) {
            holder.hidePinned.visibility = if (thread.isPinned) View.VISIBLE else View.GONE
        }
        // This runs on every bind, so a card that scrolls back into view reports again.
        onThreadShown(thread)
    }

    /**
     * Views without an action are hidden once and never shown by bind, except hidePinned above;
     * views with one get a listener that reads holder.thread at tap time.
     */
    private fun View.setAction(holder: ThreadCardViewHolder, action: ((ThreadCard) -> Unit)?) {
        if (action == null) {
            visibility = View.GONE
        } else {
            setOnClickListener { holder.thread?.let(action) }
        }
    }

    private companion object {
        const val EXPIRED_ALPHA = 0.5f
    }
}
