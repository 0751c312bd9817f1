/*
 * Serves one of two list rows, chosen by which constructor is used: the first builds a price
 * comparison product row, the second an empty-view row. The kind field set there drives every
 * override, picking the view holder, view type, context theme, binding and one-time setup. The
 * extra field carries what the constructor was given: the listener for products, or a colour
 * resource for the empty row. The adapter must pair each holder and model with the matching kind,
 * or the casts in bind and onViewHolderCreated throw.
 */
package app.pricecomparison

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.image.ImageLoader as Dispatcher
import app.adapter.EmptyViewHolder
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.adapter.model.EmptyDisplayModel
import app.click.DelegateClickListener
import app.emptyview.EmptyViews
import app.text.bindText as bind
import app.thread.ui.PriceComparisonListener

class PriceComparisonProductDelegate : ViewDelegate {

    // 0 binds price comparison products, 1 binds the empty view.
    val kind: Int
    val callback: Dispatcher
    val fullHeight: Boolean
    /**
     * Typed Any? because it holds a PriceComparisonListener for kind 0 and a nullable colour
     * resource id for kind 1.
     */
    val extra: Any?

    constructor(
        callback: Dispatcher,
        fullHeight: Boolean,
        listener: PriceComparisonListener,
    ) : super(R.layout.item_price_comparison_product) {
        kind = 0
        this.callback = callback
        this.fullHeight = fullHeight
        extra = listener
    }

    override fun wrapViewHolder(view: View): ItemSource {
        return when (kind) {
            0 -> ProductViewHolder(view)
            else -> EmptyViewHolder(view)
        }
    }

    override val viewType: Int get() {
        return when (kind) {
            0 -> R.id.adapter_delegate_view_type_price_comparison_product
            else -> R.id.adapter_delegate_view_type_empty
        }
    }

    override fun createContext(parent: ViewGroup): Context {
        return when (kind) {
            // Only the empty row is themed; product rows take the context from the superclass.
            1 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            else -> super.createContext(parent)
        }
    }

    override fun bind(holder: ItemSource, displayModel: DisplayModel) {
        when (kind) {
            0 -> {
                holder as ProductViewHolder
                displayModel as PriceComparisonModel

                holder.itemView.tag = displayModel.tag

                // fullHeight picks the image: true loads fullHeightThumbnail, false loads
                // thumbnail.
                val thumbnail = if (fullHeight) {
                    displayModel.fullHeightThumbnail
                } else {
                    displayModel.thumbnail
                }

                callback.loadImage(holder.productImage, thumbnail)

                holder.productLine1.bind(displayModel.line1)
                holder.productLine2.bind(displayModel.line2)
                holder.productLine3.bind(displayModel.line3, 0)
            }
            else -> {
                holder as EmptyViewHolder
                displayModel as EmptyDisplayModel
                EmptyViews.bind(holder.emptyView, displayModel, callback)
            }
        }
    }

    override fun onViewHolderCreated(holder: ItemSource) {
        when (kind) {
            0 -> {
                holder as ProductViewHolder
                holder.itemView.setOnClickListener(DelegateClickListener(14, this, holder))
            }
            else -> {
                holder as EmptyViewHolder
                val itemView = holder.itemView
                // This cast holds only in kind 1, where extra is the colour id; a null id leaves
                // the background untouched.
                val backgroundColor = extra as Int?
                if (backgroundColor != null) {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, backgroundColor))
                }
                // Set once at creation, so every empty row from this delegate fills the parent
                // when fullHeight is true and wraps its content otherwise.
                itemView.layoutParams.height = if (fullHeight) MATCH_PARENT else WRAP_CONTENT
            }
        }
    }

    constructor(
        callback: Dispatcher,
        fullHeight: Boolean,
        backgroundColor: Int?,
    ) : super(R.layout.item_empty_view) {
        kind = 1
        this.callback = callback
        this.fullHeight = fullHeight
        extra = backgroundColor
    }
}
