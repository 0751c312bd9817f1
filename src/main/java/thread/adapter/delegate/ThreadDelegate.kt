/*
 * Binds either a discussion thread card or a card wrapping a feedback item, with the variant fixed
 * by whichever secondary constructor ran. The private primary constructor stores threadFormatter
 * and feedbackDelegate as Any. Variant 0 fills them with a Dispatcher and a ViewTypeConfig, and
 * variant 1 with two FeedbackThreadDelegate instances, so every later cast depends on that
 * pairing. Listeners are attached once in onViewHolderCreated, and bind refreshes the view tags
 * and content for each item. Subclasses may override bindThreadData, while the adapter hooks are
 * final.
 */
package thread.adapter.delegate

import app.threaditems.ExpiredFeedbackItem as ExpiredFeedbackModel
import app.threaditems.FeedbackItem as SponsoredFeedbackModel
import thread.adapter.displaymodel.ThreadDisplayModel
import thread.adapter.viewholder.ThreadViewHolder
import thread.adapter.card.CardClickListener
import thread.adapter.card.CardDisplayModel
import thread.adapter.card.CardViewHolder
import app.callback.ClickCallback
import app.binder.ThreadBinder
import app.helper.NotificationHelper
import app.common.DateFormatter as ViewTypeConfig
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R
import app.model.DisplayModel
import app.text.TextBinder

/**
 * Variant 0 binds discussion thread cards, any other variant binds feedback cards
 * through the two wrapped [FeedbackThreadDelegate]s.
 */
internal abstract class ThreadDelegate private constructor(
    val variant: Int,
    val onCardClick: ClickCallback,
    val onButtonClick: ClickCallback?,
    val onActionClick: ClickCallback?,
    val onMoreClick: ClickCallback?,
    val onFooterClick: ClickCallback?,
    val threadFormatter: Any,
    val feedbackDelegate: Any,
    viewLayoutId: Int,
) : ViewDelegate(viewLayoutId) {
    /**
     * Variant 0 uses the discussion layout; bindThreadData later casts the Dispatcher and
     * ViewTypeConfig back from Any.
     */
    constructor(
        onCardClick: ClickCallback,
        onButtonClick: ClickCallback?,
        onActionClick: ClickCallback?,
        onMoreClick: ClickCallback?,
        onFooterClick: ClickCallback?,
        threadFormatter: Dispatcher,
        feedbackDelegate: ViewTypeConfig,
    ) : this(
        variant = 0,
        onCardClick = onCardClick,
        onButtonClick = onButtonClick,
        onActionClick = onActionClick,
        onMoreClick = onMoreClick,
        onFooterClick = onFooterClick,
        threadFormatter = threadFormatter,
        feedbackDelegate = feedbackDelegate,
        viewLayoutId = R.layout.item_discussion_thread_card,
    )

    /**
     * Variant 1 uses the feedback layout. The delegate passed as threadFormatter binds
     * SponsoredFeedbackModel items and the one passed as feedbackDelegate binds
     * ExpiredFeedbackModel items.
     */
    constructor(
        threadFormatter: FeedbackThreadDelegate,
        feedbackDelegate: FeedbackThreadDelegate,
        onCardClick: ClickCallback,
        onButtonClick: ClickCallback?,
        onActionClick: ClickCallback?,
        onMoreClick: ClickCallback?,
        onFooterClick: ClickCallback?,
    ) : this(
        variant = 1,
        onCardClick = onCardClick,
        onButtonClick = onButtonClick,
        onActionClick = onActionClick,
        onMoreClick = onMoreClick,
        onFooterClick = onFooterClick,
        threadFormatter = threadFormatter,
        feedbackDelegate = feedbackDelegate,
        viewLayoutId = R.layout.item_feedback_thread_card,
    )

    /**
     * Variant 0 gets a ThreadViewHolder and every other value a CardViewHolder, matching the
     * layout the constructor chose.
     */
    final override fun wrapViewHolder(view: View): RecyclerView.ViewHolder = when (variant) {
        0 -> ThreadViewHolder(view)
        else -> CardViewHolder(view)
    }

    final override fun bind(holder: RecyclerView.ViewHolder, model: DisplayModel) {
        when (variant) {
            0 -> bindThreadData(holder as ThreadViewHolder, model as ThreadDisplayModel)
            else -> {
                val cardViewHolder = holder as CardViewHolder
                val cardDisplayModel = model as CardDisplayModel
                // onCardClick fires on every bind with the card's own holder, before the feedback
                // type is checked, so it runs even when neither branch below matches.
                onCardClick(cardDisplayModel.holder())

                // Feedback of any other type gets no tags and no feedback binding. For example, an
                // ExpiredFeedbackModel item is bound by feedbackDelegate, not threadFormatter.
                when (cardDisplayModel.feedback()) {
                    is SponsoredFeedbackModel -> {
                        // Both keyed tags go on the outer card view: the card's holder under the
                        // sponsored key and the feedback's holder under the thread key.
                        // bindFeedbackData then sets the unkeyed tag on the inner feedbackHolder
                        // view.
                        cardViewHolder.itemView.setTag(
                            R.id.view_tag_sponsored_data_holder,
                            cardDisplayModel.holder(),
                        )
                        cardViewHolder.itemView.setTag(
                            R.id.view_tag_thread_data_holder,
                            cardDisplayModel.feedback().holder(),
                        )

                        (threadFormatter as FeedbackThreadDelegate).bindFeedbackData(
                            viewHolder = cardViewHolder.feedbackHolder,
                            displayModel = cardDisplayModel.feedback(),
                        )
                    }

                    is ExpiredFeedbackModel -> {
                        // The tagging is the same as in the sponsored branch; only the delegate
                        // doing the binding differs.
                        cardViewHolder.itemView.setTag(
                            R.id.view_tag_sponsored_data_holder,
                            cardDisplayModel.holder(),
                        )
                        cardViewHolder.itemView.setTag(
                            R.id.view_tag_thread_data_holder,
                            cardDisplayModel.feedback().holder(),
                        )

                        (feedbackDelegate as FeedbackThreadDelegate).bindFeedbackData(
                            viewHolder = cardViewHolder.feedbackHolder,
                            displayModel = cardDisplayModel.feedback(),
                        )
                    }
                }
            }
        }
    }

    final override fun onViewHolderCreated(holder: RecyclerView.ViewHolder) {
        // Variant 0 creates up to four ThreadCardClickListener instances with event codes 0 to 3.
        // The card listener is always set, and each button listener only when its callback is
        // non-null.
        when (variant) {
            0 -> {
                val threadViewHolder = holder as ThreadViewHolder
                val threadClickListener = ThreadCardClickListener(
                    delegate = this,
                    holder = threadViewHolder,
                    eventType = 0,
                )
                threadViewHolder.itemView.setOnClickListener(threadClickListener)

                if (onActionClick != null) {
                    threadViewHolder.binding.actionButton.setOnClickListener(
                        ThreadCardClickListener(
                            delegate = this,
                            holder = threadViewHolder,
                            eventType = 1,
                        ),
                    )
                }

                // The footer callback is wired to the primary smiley button with code 2, and
                // onMoreClick to the action binding's button with code 3.
                if (onFooterClick != null) {
                    threadViewHolder.binding.smileys.primaryButton.setOnClickListener(
                        ThreadCardClickListener(
                            delegate = this,
                            holder = threadViewHolder,
                            eventType = 2,
                        ),
                    )
                }

                if (onMoreClick != null) {
                    threadViewHolder.actionBinding.button.setOnClickListener(
                        ThreadCardClickListener(
                            delegate = this,
                            holder = threadViewHolder,
                            eventType = 3,
                        ),
                    )
                }
            }

            else -> {
                // Variant 1 always sets all three listeners on the inner feedbackHolder, whatever
                // the callbacks hold. Here the secondary smiley button gets code 2, whereas
                // FeedbackThreadDelegate uses the primary one.
                val cardViewHolder = holder as CardViewHolder
                cardViewHolder.feedbackHolder.itemView.setOnClickListener(
                    CardClickListener(
                        delegate = this,
                        holder = cardViewHolder.feedbackHolder,
                        eventType = 0,
                    ),
                )

                cardViewHolder.feedbackHolder.binding.actionButton.setOnClickListener(
                    CardClickListener(
                        delegate = this,
                        holder = cardViewHolder.feedbackHolder,
                        eventType = 1,
                    ),
                )

                cardViewHolder.feedbackHolder.binding.smileys.secondaryButton.setOnClickListener(
                    CardClickListener(
                        delegate = this,
                        holder = cardViewHolder.feedbackHolder,
                        eventType = 2,
                    ),
                )
            }
        }
    }

    /**
     * Valid only for variant 0, because it casts threadFormatter to Dispatcher and
     * feedbackDelegate to ViewTypeConfig; on a variant 1 instance these casts throw
     * ClassCastException.
     */
    open fun bindThreadData(
        viewHolder: ThreadViewHolder,
        displayModel: ThreadDisplayModel,
    ) {
        // Set first on every bind, so a reused item view always carries the holder of the item now
        // shown.
        viewHolder.itemView.tag = displayModel.holder()

        ThreadBinder.bindHeader(
            binding = viewHolder.binding,
            displayModel = displayModel.data(),
            threadFormatter = threadFormatter as Dispatcher,
            dateFormatter = feedbackDelegate as ViewTypeConfig,
        )

        // The title and the info row both come from displayModel.info(); the title uses its
        // textValue.
        TextBinder.bindText(viewHolder.titleView, displayModel.info().textValue, 4, null, 4)

        ThreadBinder.bindInfo(
            viewHolder.infoView,
            displayModel.info(),
            threadFormatter,
            8,
        )

        // The more button is bound from textInfo() even when onMoreClick is null and no listener
        // was attached to it.
        NotificationHelper.bindMoreButton(
            button = viewHolder.actionBinding.button,
            textInfo = displayModel.info().textInfo(),
        )

        // As in variant 1, onCardClick runs on each bind rather than on a tap, here after all
        // views are filled.
        onCardClick(displayModel.holder())
    }
}
