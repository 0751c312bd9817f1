/*
 * Puts the price comparison banner into a delegate-based list: it inflates item_list_banner, wraps
 * it in a ListBannerViewHolder, sets the holder up once when it is created and fills it on each
 * bind. The nested horizontal product list gets its adapter at creation with no items. bind then
 * only submits the banner's products to that adapter and reports the banner as shown.
 */
package app.listbanner

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterFactory
import app.adapter.ViewDelegate
import app.pricecomparison.PriceComparisonProductDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import com.seldera.apps.android.R
import delegates.DelegateAdapter
import delegates.DelegateRegistry
import presentation.listbanner.ListBannerViewHolder

/**
 * Draws a price comparison banner: its title, an information button and a row of products, drawn
 * by productDelegate in an adapter made by adapterFactory.
 */
class ListBannerPriceComparisonAdapterDelegate(
    private val adapterFactory: AdapterFactory,
    private val productDelegate: PriceComparisonProductDelegate,
    private val onListBannerShown: (ListBanner) -> Unit,
    private val onPriceComparisonInformationButtonClicked: (ListBanner) -> Unit,
    private val imageLoader: ImageLoader,
) : ViewDelegate(R.layout.item_list_banner) {

    override val viewType: Int = R.id.adapter_delegate_view_type_list_banner_price_comparison

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ListBannerViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ListBannerViewHolder
        // This banner kind uses neither the hide button nor the description of the shared layout.
        viewHolder.hide.visibility = View.GONE
        viewHolder.description.visibility = View.GONE
        // The holder's banner is read at click time, so a recycled holder reports the banner it
        // was last bound to, and a click before the first bind reports nothing.
        viewHolder.information.setOnClickListener { viewHolder.banner?.let(onPriceComparisonInformationButtonClicked) }
        viewHolder.products.layoutManager =
            LinearLayoutManager(viewHolder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        viewHolder.products.adapter = adapterFactory.createAdapter(
            DelegateRegistry(mapOf(PriceComparisonProduct::class to productDelegate)),
            emptyList()
        )
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as ListBannerViewHolder
        val item = displayModel as PriceComparisonListBannerItem
        // Kept on the holder for the information click listener that was set up at creation.
        viewHolder.banner = item.banner
        imageLoader.load(viewHolder.image, R.drawable.list_banner_image)
        viewHolder.title.text = item.banner.title
        (viewHolder.products.adapter as DelegateAdapter).submitList(item.products)
        // Runs on every bind, so a banner that scrolls back into view is reported again.
        onListBannerShown(item.banner)
    }
}
