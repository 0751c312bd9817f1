/*
 * Builds and binds the feedback thread card for a recycler adapter, choosing its view type and
 * theme from variant. Click listeners are attached once per view holder in onViewHolderCreated,
 * each a ThreadClickListener carrying an event code. bindFeedbackData stores the item's holder as
 * the view tag, which those listeners read back on tap, so a bind must happen before a click can
 * resolve an item.
 */
package thread.adapter.delegate

import thread.adapter.displaymodel.FeedbackDisplayModel
import thread.adapter.viewholder.FeedbackViewHolder
import app.callback.ClickCallback
import app.binder.ThreadBinder
import app.common.DateFormatter as ViewTypeConfig
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import com.seldera.apps.android.R
import app.model.DisplayModel

/**
 * Variant 1 renders the card with the expired theme overlay.
 */
internal class FeedbackThreadDelegate(
    val variant: Int,
    val threadFormatter: Dispatcher,
    val onCardClick: ClickCallback,
    val onReplyClick: ClickCallback,
    val onVoteClick: ClickCallback?,
    val onShareClick: ClickCallback?,
    val dateFormatter: ViewTypeConfig,
) : ViewDelegate(
    layoutId = R.layout.item_feedback_thread_card,
) {

    /**
     * Only 0 maps to the plain feedback view type; every other value, not just 1, gets the expired
     * view type.
     */
    override val viewType get() = when (variant) {
        0 -> R.id.adapter_delegate_view_type_thread_feedback
        else -> R.id.adapter_delegate_view_type_thread_feedback_expired
    }

    /**
     * Unlike viewType, this checks for exactly 1, so a variant of 2 would get the expired view
     * type but inflate with the parent's default context.
     */
    override fun createContext(parent: ViewGroup): Context = when (variant) {
        1 -> ContextThemeWrapper(parent.context, R.style.ThemeOverlay_Pepper_Expired)
        else -> super.createContext(parent)
    }

    override fun wrapViewHolder(view: View): RecyclerView.ViewHolder = FeedbackViewHolder(view)

    /**
     * Both casts throw ClassCastException if the adapter routes another holder or model type here.
     */
    override fun bind(holder: RecyclerView.ViewHolder, model: DisplayModel) {
        bindFeedbackData(
            viewHolder = holder as FeedbackViewHolder,
            displayModel = model as FeedbackDisplayModel,
        )
    }

    /**
     * The card listener is always set, while the vote and share buttons get a listener from this
     * delegate only when their callbacks are non-null.
     */
    override fun onViewHolderCreated(holder: RecyclerView.ViewHolder) {
        val feedbackViewHolder = holder as FeedbackViewHolder

        feedbackViewHolder.itemView
            .setOnClickListener(
                ThreadClickListener(
                    delegate = this,
                    holder = feedbackViewHolder,
                    eventType = ThreadClickListener.EVENT_CLICK_FEEDBACK_CARD,
                ),
            )

        if (onVoteClick != null) {
            feedbackViewHolder.binding.actionButton
                .setOnClickListener(
                    ThreadClickListener(
                        delegate = this,
                        holder = feedbackViewHolder,
                        eventType = ThreadClickListener.EVENT_CLICK_FEEDBACK_ACTION,
                    ),
                )
        }

        // The share callback is reached through the MORE event code, which ThreadClickListener
        // handles in its else branch.
        if (onShareClick != null) {
            feedbackViewHolder.binding.smileys.primaryButton.setOnClickListener(
                ThreadClickListener(
                    delegate = this,
                    holder = feedbackViewHolder,
                    eventType = ThreadClickListener.EVENT_CLICK_FEEDBACK_MORE,
                ),
            )
        }
    }

    fun bindFeedbackData(
        viewHolder: FeedbackViewHolder,
        displayModel: FeedbackDisplayModel,
    ) {
        // The tag is overwritten on every bind, so listeners created once for a reused holder
        // report the item currently shown.
        viewHolder.itemView.tag = displayModel.holder()

        ThreadBinder.bindHeader(
            binding = viewHolder.binding,
            displayModel = displayModel.data(),
            threadFormatter = threadFormatter,
            dateFormatter = dateFormatter,
        )

        // onCardClick runs on every bind, not on tap; a tap on the card itself goes to
        // onReplyClick through ThreadClickListener.
        onCardClick(displayModel.holder())
    }
}
