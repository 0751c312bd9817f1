/*
 * Binds thread preview cards and user action items inside a list adapter built on ViewDelegate.
 * The first public constructor sets mode 0 and picks the card layout from the PreviewType. The
 * second sets mode 1 and takes an explicit layout with a ViewTypeConfig. The mode then decides the
 * theme context, the click listener attached when a holder is created, and which bind path
 * applies: bind for preview cards and bindDisplayModel for user action items. Both bind paths tag
 * the item view and report that tag through onBind.
 */
package app.thread.adapter

import callback.ClickCallback
import threadpreview.DealPreviewData
import threadpreview.DealPreviewModel
import threadpreview.FeedbackPreviewData
import threadpreview.FeedbackPreviewModel
import threadpreview.PreviewDisplayModel
import thumbnail.ThreadPreviewBinder
import shipping.NotificationHelper
import viewtype.ViewTypeConfig
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.seldera.apps.android.R
import theme.ThemedContext
import presentation.useractions.UserActionDisplayModel
import presentation.useractions.UserActionViewHolder
import app.adapter.ViewDelegate
import app.dispatch.Dispatcher
import app.layout.staggered.ItemSource
import display.DisplayModel
import textbinding.TextBinder
import thread.adapter.delegate.DelegateClickListener

internal abstract class PreviewDelegate private constructor(
    layoutId: Int,
    mode: Int,
    type: Any,
    private val imageLoader: Dispatcher,
    private val onBind: ClickCallback,
    private val onClick: ClickCallback,
) : ViewDelegate(layoutId) {

    companion object {
        /**
         * Deal cards and discussion feedback cards each have their own layout, and the when is
         * exhaustive over PreviewType.
         */
        private fun layoutIdFor(previewType: PreviewType): Int = when (previewType) {
            PreviewType.DEAL -> R.layout.item_deal_thread_preview_card
            PreviewType.DISCUSSION_FEEDBACK -> R.layout.item_discussion_feedback_thread_preview_card
        }
    }

    // 0 for thread previews, 1 for user action items
    private val mode: Int = mode

    /**
     * Holds a PreviewType in mode 0 and a ViewTypeConfig in mode 1, so every cast of it must match
     * the mode.
     */
    val type: Any = type

    constructor(type: PreviewType, onBind: ClickCallback, onClick: ClickCallback, imageLoader: Dispatcher) : this(
        layoutIdFor(type),
        0,
        type,
        imageLoader,
        onBind,
        onClick,
    )

    constructor(layoutId: Int, imageLoader: Dispatcher, type: ViewTypeConfig, onBind: ClickCallback, onClick: ClickCallback) : this(
        layoutId,
        1,
        type,
        imageLoader,
        onBind,
        onClick,
    )

    /**
     * Only user action items get a Theme_Pepper ThemedContext. Preview cards keep whatever context
     * ViewDelegate itself creates.
     */
    override fun createContext(parent: ViewGroup): Context = when (mode) {
        1 -> ThemedContext(parent.context, R.style.Theme_Pepper)
        else -> super.createContext(parent)
    }

    /**
     * Casts type to PreviewType, so it only works for delegates built with the first constructor.
     * A deal preview gets the holder that has price, shipping, divider and merchant views.
     */
    override fun wrapViewHolder(view: View): ItemSource = when (type as PreviewType) {
        PreviewType.DEAL -> DealPreviewHolder(view)
        PreviewType.DISCUSSION_FEEDBACK -> FeedbackPreviewHolder(view)
    }

    /**
     * Final, so subclasses cannot change how clicks are wired. Preview cards pass the item view to
     * DelegateClickListener with 4, and user action items pass the whole holder with 6.
     */
    final override fun onViewHolderCreated(holder: ItemSource) {
        if (mode == 0) {
            holder as ThreadPreviewHolder
            val view = holder.itemView
            view.setOnClickListener(DelegateClickListener(4, this, view))
        } else {
            holder as UserActionViewHolder
            holder.itemView.setOnClickListener(DelegateClickListener(6, this, holder))
        }
    }

    override fun bind(holder: ItemSource, model: DisplayModel) {
        holder as ThreadPreviewHolder
        model as PreviewDisplayModel

        // The tag is stored on the view before binding, and the same model.tag() value is handed
        // to onBind once all views are set.
        val tag = model.tag()
        holder.itemView.tag = tag

        ThreadPreviewBinder.bindThumbnail(holder.thumbnail, model.thread(), imageLoader, 0)

        val textValue = model.thread().textValue()
        TextBinder.bindText(holder.title, textValue)

        // Only these two model kinds get their extra fields. Any other PreviewDisplayModel gets
        // just the thumbnail and title before onBind runs.
        if (model is DealPreviewModel) {
            holder as DealPreviewHolder
            val data = model.thread() as DealPreviewData

            val details = data.details
            // A missing details object leaves price and shipping null, and both are still passed
            // on to their binders.
            val price = details?.priceInfo?.amount
            TextBinder.bindText(holder.price, price, 4)

            val context = holder.itemView.context
            val shipping = details?.shipping
            NotificationHelper.bindShippingCosts(holder.shippingCosts, context, imageLoader, shipping)

            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden divider takes up no space.
            val visibility = if (data.showDivider) 0 else 8
            holder.divider.visibility = visibility

            val merchant = data.merchant
            TextBinder.bindText(holder.merchant, merchant)

        } else if (model is FeedbackPreviewModel) {
            holder as FeedbackPreviewHolder
            val data = model.thread() as FeedbackPreviewData

            val posterName = data.posterName
            TextBinder.bindText(holder.posterName, posterName)

            val commentCount = data.commentCount
            TextBinder.bindText(holder.commentCount, commentCount)
        }

        onBind.invoke(model.tag())
    }

    /**
     * For user action items only, since type must be a ViewTypeConfig. A disabled item is not
     * clickable, but onBind is still invoked on every bind.
     */
    open fun bindDisplayModel(holder: UserActionViewHolder, displayModel: UserActionDisplayModel) {
        val isEnabled = displayModel.isEnabled
        val view = holder.itemView
        view.isClickable = isEnabled
        view.tag = displayModel.tag()
        val image = holder.image()
        imageLoader.loadImage(image, displayModel.errors())
        val title = holder.title()
        TextBinder.bindTextWithType(title, type as ViewTypeConfig, displayModel.text())
        onBind.invoke(displayModel.tag())
    }
}
