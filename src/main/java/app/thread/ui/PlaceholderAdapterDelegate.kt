package app.thread.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import listitems.EmptyViewItem

/**
 * Rows that hold the place of others. With a layout and a kind (0 deal or voucher, 1 discussion,
 * 2 feedback, 3 voucher ticket), the grey card shown while threads load, on its placeholder holder; with an image loader, the
 * row that says the member's privacy choices keep the list from loading.
 */
class PlaceholderAdapterDelegate private constructor(
    layoutRes: Int,
    private val kind: Int,
    private val imageLoader: ImageLoader?,
) : ViewDelegate(layoutRes) {

    constructor(layoutRes: Int, kind: Int) : this(layoutRes, kind, null)

    constructor(imageLoader: ImageLoader) : this(R.layout.item_no_consent_empty_view, NO_CONSENT, imageLoader)

    override val viewType: Int = when (kind) {
        0 -> R.id.adapter_delegate_view_type_deal_placeholder
        1 -> R.id.adapter_delegate_view_type_discussion_placeholder
        2 -> R.id.adapter_delegate_view_type_feedback_placeholder
        3 -> R.id.adapter_delegate_view_type_voucher_ticket_placeholder
        else -> R.id.adapter_delegate_view_type_no_consent
    }

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = when (kind) {
        0 -> ThreadPlaceholderViewHolder(itemView)
        1 -> DiscussionPlaceholderViewHolder(itemView)
        2 -> FeedbackPlaceholderViewHolder(itemView)
        3 -> VoucherPlaceholderViewHolder(itemView)
        else -> object : RecyclerView.ViewHolder(itemView) {}
    }

    /** The grey cards pulse while they are on screen. */
    override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
        styler(viewHolder)?.start()
    }

    override fun onViewDetached(viewHolder: RecyclerView.ViewHolder) {
        styler(viewHolder)?.stop()
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        styler(viewHolder)?.stop()
    }

    private fun styler(viewHolder: RecyclerView.ViewHolder): PlaceholderStyler? = when (viewHolder) {
        is ThreadPlaceholderViewHolder -> viewHolder.placeholder
        is DiscussionPlaceholderViewHolder -> viewHolder.placeholderDrawer
        is FeedbackPlaceholderViewHolder -> viewHolder.placeholderDrawer
        is VoucherPlaceholderViewHolder -> viewHolder.placeholderDrawer
        else -> null
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        if (kind == NO_CONSENT) {
            val item = displayModel as EmptyViewItem
            val view = viewHolder.itemView
            imageLoader?.load(view.findViewById<ImageView>(R.id.item_empty_view_image), item.image)
            view.findViewById<TextView>(R.id.item_empty_view_text_message).text = item.message.resolve(view.context)
        }
    }

    private companion object {
        const val NO_CONSENT = 16
    }
}
