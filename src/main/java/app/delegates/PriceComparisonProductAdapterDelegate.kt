package app.delegates

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.listbanner.PriceComparisonProduct
import app.model.DisplayModel
import com.seldera.apps.android.R

/** Draws one product of a price comparison banner; a click opens it. */
class PriceComparisonProductAdapterDelegate(
    private val imageLoader: ImageLoader,
    private val useTabletImages: Boolean,
    private val onPriceComparisonProductClicked: (PriceComparisonProduct) -> Unit,
) : ViewDelegate(R.layout.item_price_comparison_product) {

    override val viewType: Int = R.id.adapter_delegate_view_type_price_comparison_product

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ViewHolder
        viewHolder.itemView.setOnClickListener { viewHolder.product?.let(onPriceComparisonProductClicked) }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as ViewHolder
        val product = displayModel as PriceComparisonProduct
        viewHolder.product = product
        imageLoader.load(
            viewHolder.image,
            if (useTabletImages) R.drawable.list_banner_image_wide else R.drawable.list_banner_image
        )
        viewHolder.title.text = product.title
        viewHolder.price.text = product.price
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.price_comparison_product_image)
        val title: TextView = view.findViewById(R.id.price_comparison_product_title)
        val price: TextView = view.findViewById(R.id.price_comparison_product_price)
        var product: PriceComparisonProduct? = null
    }
}
