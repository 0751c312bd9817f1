/*
 * One ViewDelegate on the list banner layout serves two row types, chosen by the public
 * constructor through the view type and the callbacks it sets. onViewHolderCreated wires the click
 * targets once per holder, and bind fills each row from its model. A ListBannerItem gives the
 * banner's texts; any other model is taken as a sponsored placeholder whose data holder goes in
 * the row's tag for the information button.
 */
package app.sponsored

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.listbanner.ListBanner
import app.listbanner.ListBannerItem
import app.model.DisplayModel
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel.SponsoredItemDataHolder
import com.seldera.apps.android.R
import presentation.listbanner.ListBannerViewHolder

/**
 * A card row of two kinds: with the first constructor, a banner with icon, title and description
 * that opens on a click; with the second, the card that holds the place of a sponsored thread,
 * with its information button.
 */
class CardAdapterDelegate private constructor(
    override val viewType: Int,
    private val imageLoader: ImageLoader,
    private val onBannerShown: ((ListBanner) -> Unit)?,
    private val onBannerClicked: ((ListBanner) -> Unit)?,
    private val onBindSponsoredItem: ((SponsoredItemDataHolder) -> Unit)?,
    private val onSponsoredInformationClicked: ((SponsoredItemDataHolder) -> Unit)?,
) : ViewDelegate(R.layout.item_list_banner) {

    constructor(
        imageLoader: ImageLoader,
        onListBannerShown: (ListBanner) -> Unit,
        onListBannerClicked: (ListBanner) -> Unit,
    ) : this(
        R.id.adapter_delegate_view_type_list_banner_icon_title_and_description,
        imageLoader, onListBannerShown, onListBannerClicked, null, null
    )

    constructor(
        onBindSponsoredItem: (SponsoredItemDataHolder) -> Unit,
        onSponsoredInformationClicked: (SponsoredItemDataHolder) -> Unit,
        imageLoader: ImageLoader,
    ) : this(
        R.id.adapter_delegate_view_type_sponsored_placeholder,
        imageLoader, null, null, onBindSponsoredItem, onSponsoredInformationClicked
    )

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ListBannerViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ListBannerViewHolder
        // Neither kind uses the hide button or the product strip.
        viewHolder.hide.visibility = View.GONE
        viewHolder.products.visibility = View.GONE
        val clicked = onBannerClicked
        // Only the banner kind has a click callback, so its presence decides the wiring: a banner
        // row is clickable as a whole and hides the information button, while a placeholder keeps
        // that button.
        if (clicked != null) {
            viewHolder.information.visibility = View.GONE
            // The banner is read from the holder at click time, so a recycled row reports the
            // banner it shows now; before any bind it is null and the click does nothing.
            viewHolder.itemView.setOnClickListener { viewHolder.banner?.let(clicked) }
        } else {
            viewHolder.information.setOnClickListener {
                (viewHolder.itemView.tag as? SponsoredItemDataHolder)?.let { onSponsoredInformationClicked?.invoke(it) }
            }
        }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as ListBannerViewHolder
        // Both kinds show the same bundled drawable as the image.
        imageLoader.load(viewHolder.image, R.drawable.list_banner_image)
        if (displayModel is ListBannerItem) {
            viewHolder.banner = displayModel.banner
            viewHolder.title.text = displayModel.banner.title
            viewHolder.description.text = displayModel.banner.description
            // This runs each time a banner row is bound, so a banner scrolled back into view is
            // reported again.
            onBannerShown?.invoke(displayModel.banner)
        } else {
            // A model that is not a ListBannerItem must be a SponsoredItemDisplayModel, or the
            // cast throws.
            val item = (displayModel as SponsoredItemDisplayModel).dataHolder
            viewHolder.itemView.tag = item
            viewHolder.title.setText(R.string.thread_list_sponsored)
            viewHolder.description.text = null
            onBindSponsoredItem?.invoke(item)
        }
    }
}
