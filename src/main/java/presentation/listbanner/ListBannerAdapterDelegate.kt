/*
 * Binds ListBannerItem rows into item_list_banner, and the private constructor's flags decide
 * which kind of banner it draws. onViewHolderCreated wires the clicks once per holder and hides
 * the views that no kind uses. bind stores the current banner in the holder, so those clicks act
 * on whichever banner the recycled holder shows now.
 */
package presentation.listbanner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.image.ImageLoader
import app.listbanner.ListBanner
import app.listbanner.ListBannerItem
import app.model.DisplayModel
import com.seldera.apps.android.R

/**
 * Draws a regular list banner, which the member may hide when the banner allows it, or, with the second constructor, an
 * icon and title banner. Tablets get the wide banner image.
 */
class ListBannerAdapterDelegate private constructor(
    override val viewType: Int,
    private val onListBannerShown: (ListBanner) -> Unit,
    private val onBannerClicked: (ListBanner) -> Unit,
    private val onHideListBannerButtonClicked: ((ListBanner) -> Unit)?,
    private val imageLoader: ImageLoader,
    private val useTabletImages: Boolean,
    private val showsDescription: Boolean,
) : ViewDelegate(R.layout.item_list_banner) {

    /**
     * The regular kind wires the hide button and shows a description when the banner has one.
     */
    constructor(
        onListBannerShown: (ListBanner) -> Unit,
        onBannerClicked: (ListBanner) -> Unit,
        onHideListBannerButtonClicked: (ListBanner) -> Unit,
        imageLoader: ImageLoader,
        useTabletImages: Boolean,
    ) : this(
        R.id.adapter_delegate_view_type_list_banner_regular, onListBannerShown, onBannerClicked,
        onHideListBannerButtonClicked, imageLoader, useTabletImages, true
    )

    /**
     * The icon-and-title kind has no hide callback and never shows a description.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        onListBannerShown: (ListBanner) -> Unit,
        onBannerClicked: (ListBanner) -> Unit,
        imageLoader: ImageLoader,
        useTabletImages: Boolean,
        dateFormatter: DateFormatter,
    ) : this(
        R.id.adapter_delegate_view_type_list_banner_icon_and_title, onListBannerShown, onBannerClicked,
        null, imageLoader, useTabletImages, false
    )

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ListBannerViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ListBannerViewHolder
        viewHolder.itemView.setOnClickListener { viewHolder.banner?.let(onBannerClicked) }
        // Information and products stay hidden for both kinds, because bind never shows them.
        viewHolder.information.visibility = View.GONE
        viewHolder.products.visibility = View.GONE
        val hide = onHideListBannerButtonClicked
        // With no hide callback the button stays gone for good, and bind leaves it alone.
        if (hide == null) {
            viewHolder.hide.visibility = View.GONE
        } else {
            viewHolder.hide.setOnClickListener { viewHolder.banner?.let(hide) }
        }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as ListBannerViewHolder
        val banner = (displayModel as ListBannerItem).banner
        viewHolder.banner = banner
        // The image is a fixed drawable, the wide one on tablets, and is not taken from the
        // banner.
        imageLoader.load(
            viewHolder.image,
            if (useTabletImages) R.drawable.list_banner_image_wide else R.drawable.list_banner_image
        )
        viewHolder.title.text = banner.title
        if (onHideListBannerButtonClicked != null) {
            viewHolder.hide.visibility = if (banner.isHideable) View.VISIBLE else View.GONE
        }
        viewHolder.description.text = banner.description
        // Both conditions are needed: for the icon-and-title kind, a description stays hidden even
        // when the banner has one.
        viewHolder.description.visibility =
            if (showsDescription && banner.description != null) View.VISIBLE else View.GONE
        // This runs on every bind, so a banner scrolled back into view reports being shown again.
        onListBannerShown(banner)
    }
}
