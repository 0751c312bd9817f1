/*
 * Builds the adapter delegates for sponsored thread rows and draws those rows. Each factory method
 * picks a view type id and an inner card delegate from the thread's status, then hands the
 * caller's callbacks to a SponsoredThreadDelegate. That delegate inflates
 * item_sponsored_thread_card and wraps it in a SponsoredThreadViewHolder. It wires every click
 * listener once, when the holder is created, and those listeners read the holder's item field at
 * click time. bind fills that field, draws the thread with the inner delegate and then reports the
 * bind, so a click that comes before the first bind does nothing.
 */
package app.sponsored

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import app.threaditems.ThreadCardDelegate
import thread.adapter.delegate.DiscussionThreadDelegate
import thread.adapter.delegate.FeedbackThreadDelegate
import app.threaditems.ThreadCardViewHolder
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel.SponsoredItemDataHolder
import com.seldera.apps.android.R
import javax.inject.Inject

/**
 * Makes the delegates of sponsored threads. Each wraps the delegates of the plain cards of its
 * kind and draws its thread with the active or the expired one, by status.
 */
class SponsoredAdapterDelegateFactory @Inject constructor() {

    /**
     * EXPIRED picks both the expired view type id and expiredDelegate, and any other status picks
     * the active pair. All five button ids go into the map, so of the six buttons that
     * onViewHolderCreated checks, only one whose id is none of these is hidden.
     */
    fun createDealDelegate(
        status: ThreadStatus,
        activeDelegate: ThreadCardDelegate,
        expiredDelegate: ThreadCardDelegate,
        onBindSponsoredItem: (SponsoredItemDataHolder) -> Unit,
        onSponsoredThreadClicked: (SponsoredItemDataHolder) -> Unit,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onBookmarkButtonClicked: (ThreadCard) -> Unit,
        onGetDealButtonClicked: (ThreadCard) -> Unit,
        onNegativeVoteButtonClicked: (ThreadCard) -> Unit,
        onPositiveVoteButtonClicked: (ThreadCard) -> Unit,
        onSponsoredThreadInformationButtonClicked: (SponsoredItemDataHolder) -> Unit,
    ) = SponsoredThreadDelegate(
        if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_sponsored_deal_expired else R.id.adapter_delegate_view_type_sponsored_deal,
        if (status == ThreadStatus.EXPIRED) expiredDelegate else activeDelegate,
        onBindSponsoredItem, onSponsoredThreadClicked, onThreadClicked, onSponsoredThreadInformationButtonClicked,
        mapOf(
            R.id.thread_card_button_comments to onCommentCountButtonClicked,
            R.id.thread_card_button_save to onBookmarkButtonClicked,
            R.id.thread_card_button_get_deal to onGetDealButtonClicked,
            R.id.thread_card_button_vote_down to onNegativeVoteButtonClicked,
            R.id.thread_card_button_vote_up to onPositiveVoteButtonClicked,
        )
    )

    /**
     * The new ThreadCardDelegate is only used through bindThread here, so its view type of 0 is
     * never read; the outer view type id is the one the adapter sees. Its button click passes the
     * thread on to the discussion delegate's onButtonClick, or does nothing when that is null.
     * Only the comments and save buttons keep an action, so the get-deal, vote and hidePinned
     * buttons are hidden.
     */
    internal fun createDiscussionDelegate(
        status: ThreadStatus,
        activeDelegate: DiscussionThreadDelegate,
        expiredDelegate: DiscussionThreadDelegate,
        onBindSponsoredItem: (SponsoredItemDataHolder) -> Unit,
        onSponsoredThreadClicked: (SponsoredItemDataHolder) -> Unit,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onBookmarkButtonClicked: (ThreadCard) -> Unit,
        onSponsoredThreadInformationButtonClicked: (SponsoredItemDataHolder) -> Unit,
    ) = SponsoredThreadDelegate(
        if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_sponsored_discussion_expired else R.id.adapter_delegate_view_type_sponsored_discussion,
        (if (status == ThreadStatus.EXPIRED) expiredDelegate else activeDelegate).let {
            // The sponsored row draws the discussion in the plain thread card, shown and opened as the discussion card is.
            ThreadCardDelegate(0, status, it.imageLoader, it.dateFormatter, it.onCardClick, { thread -> it.onButtonClick?.invoke(thread) })
        },
        onBindSponsoredItem, onSponsoredThreadClicked, onThreadClicked, onSponsoredThreadInformationButtonClicked,
        mapOf(
            R.id.thread_card_button_comments to onCommentCountButtonClicked,
            R.id.thread_card_button_save to onBookmarkButtonClicked,
        )
    )

    /**
     * The card delegate takes the feedback delegate's threadFormatter and reply click in the
     * places that the discussion version fills with the image loader and button click. Only the
     * comments button keeps an action.
     */
    internal fun createFeedbackDelegate(
        status: ThreadStatus,
        activeDelegate: FeedbackThreadDelegate,
        expiredDelegate: FeedbackThreadDelegate,
        onBindSponsoredItem: (SponsoredItemDataHolder) -> Unit,
        onSponsoredThreadClicked: (SponsoredItemDataHolder) -> Unit,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onSponsoredThreadInformationButtonClicked: (SponsoredItemDataHolder) -> Unit,
    ) = SponsoredThreadDelegate(
        if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_sponsored_feedback_expired else R.id.adapter_delegate_view_type_sponsored_feedback,
        (if (status == ThreadStatus.EXPIRED) expiredDelegate else activeDelegate).let {
            // The sponsored row draws the feedback in the plain thread card, shown and opened as the feedback card is.
            ThreadCardDelegate(0, status, it.threadFormatter, it.dateFormatter, it.onCardClick, it.onReplyClick)
        },
        onBindSponsoredItem, onSponsoredThreadClicked, onThreadClicked, onSponsoredThreadInformationButtonClicked,
        mapOf(R.id.thread_card_button_comments to onCommentCountButtonClicked)
    )
}

/** The views of a sponsored row: the thread card under a sponsored label with its info button. */
class SponsoredThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The card's buttons and its bound thread come from this inner holder, built over the card
     * view inside the row.
     */
    val card = ThreadCardViewHolder(view.findViewById(R.id.sponsored_thread_card))
    val information: View = view.findViewById(R.id.sponsored_thread_information)
    /**
     * Stays null until the first bind and changes with each later bind, so the listeners always
     * act on the row that is shown now.
     */
    var item: SponsoredThreadItem? = null
}

/**
 * Draws a sponsored thread with threadDelegate. A click on the card reports the sponsored click,
 * then opens the thread; buttons maps the ids of the card's buttons to their actions, and the
 * other buttons are hidden.
 */
class SponsoredThreadDelegate(
    override val viewType: Int,
    private val threadDelegate: ThreadCardDelegate,
    private val onBindSponsoredItem: (SponsoredItemDataHolder) -> Unit,
    private val onSponsoredThreadClicked: (SponsoredItemDataHolder) -> Unit,
    private val onThreadClicked: (ThreadCard) -> Unit,
    private val onInformationClicked: (SponsoredItemDataHolder) -> Unit,
    private val buttons: Map<Int, (ThreadCard) -> Unit>,
) : ViewDelegate(R.layout.item_sponsored_thread_card) {

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = SponsoredThreadViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        // The holder always comes from wrapViewHolder, and any other holder type would throw
        // ClassCastException here.
        viewHolder as SponsoredThreadViewHolder
        val card = viewHolder.card
        // Reports the sponsored click first and only then opens the thread.
        card.itemView.setOnClickListener {
            viewHolder.item?.let {
                onSponsoredThreadClicked(it.dataHolder)
                onThreadClicked(it.item.thread)
            }
        }
        // Each button is matched by its view id against the keys of buttons.
        listOf(card.comments, card.save, card.getDeal, card.voteDown, card.voteUp, card.hidePinned).forEach { button ->
            val action = buttons[button.id]
            if (action == null) {
                // GONE is set only here, once for each holder, and bind never restores it, so the
                // set of hidden buttons is fixed for each delegate.
                button.visibility = View.GONE
            } else {
                // Reads card.thread at click time, and skips the action when the card holds no
                // thread.
                button.setOnClickListener { card.thread?.let(action) }
            }
        }
        viewHolder.information.setOnClickListener { viewHolder.item?.let { onInformationClicked(it.dataHolder) } }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as SponsoredThreadViewHolder
        // Throws ClassCastException unless the model is a SponsoredThreadItem.
        val item = displayModel as SponsoredThreadItem
        // Set before drawing, so any click from now on uses this row's data holder and thread.
        viewHolder.item = item
        threadDelegate.bindThread(viewHolder.card, item.item.thread)
        // Runs on every bind, including each rebind of a recycled holder.
        onBindSponsoredItem(item.dataHolder)
    }
}
