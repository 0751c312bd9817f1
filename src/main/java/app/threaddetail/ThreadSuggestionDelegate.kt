/*
 * Renders deal suggestions as RecyclerView rows on top of ThreadDelegate. thickBorder chooses the
 * layout once, and mode chooses the view type and theme. bind and bindThread both end in
 * bindDealPreview, which runs the base title, image and tag binding before filling price, shipping
 * costs, merchant and divider.
 */
package app.threaddetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.image.ImageLoader as Dispatcher
import app.helper.NotificationHelper
import app.text.bindText
import app.thread.model.UserCodeDisplayModel
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.DealThreadDisplayModel

class ThreadSuggestionDelegate(
    threadActions: Dispatcher,
    val onItemClick: (Any?) -> Unit,
    onClick: ((Any?) -> Unit)?,
    thickBorder: Boolean,
    val mode: Int
) : ThreadDelegate(
    if (thickBorder) R.layout.col_suggestion_deal_thread_with_thick_border else R.layout.col_suggestion_deal_thread,
    threadActions,
    onItemClick,
    onClick
) {
    override fun wrapViewHolder(view: View): RecyclerView.ViewHolder = DealPreviewViewHolder(view)

    /**
     * Mode 0 gives the normal deal view type; every other value gives the expired one.
     */
    override val viewType: Int get() = when (mode) {
        0 -> R.id.adapter_delegate_view_type_thread_deal_suggestion
        else -> R.id.adapter_delegate_view_type_thread_deal_suggestion_expired
    }

    /**
     * Only mode 1 gets the expired theme overlay; other modes use the base theme.
     */
    override fun createContext(parent: ViewGroup): Context = when (mode) {
        1 -> ContextThemeWrapper(parent.context, R.style.ThemeOverlay_Pepper_Expired)
        else -> super.createContext(parent)
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        // Both casts require the adapter to route only DealThreadDisplayModel items here; anything
        // else throws ClassCastException.
        bindDealPreview(viewHolder as DealPreviewViewHolder, displayModel as DealThreadDisplayModel)
    }

    override fun bindThread(viewHolder: ThreadPreviewViewHolder, displayModel: UserCodeDisplayModel) {
        bindDealPreview(viewHolder as DealPreviewViewHolder, displayModel as DealThreadDisplayModel)
    }

    fun bindDealPreview(viewHolder: DealPreviewViewHolder, displayModel: DealThreadDisplayModel) {
        // Calls the base version directly, since bindThread would dispatch back into this class
        // and recurse.
        super.bindThread(viewHolder, displayModel)

        // A null price, amount or label gives null text, and View.INVISIBLE is passed to bindText
        // with it.
        viewHolder.priceView.bindText(displayModel.price?.amount?.label, View.INVISIBLE)
        NotificationHelper.bindShippingCosts(
            viewHolder.shippingView,
            viewHolder.itemView.context,
            threadActions,
            displayModel.price?.shippingCosts
        )
        viewHolder.merchantView.bindText(displayModel.merchant)

        viewHolder.dividerView.visibility = if (displayModel.showDivider) View.VISIBLE else View.GONE

        onItemClick(displayModel.dataHolder)
    }
}
