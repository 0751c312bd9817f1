/*
 * Drives skeleton placeholder rows whose view type and layout are set by the caller. The variant
 * and view type choose the holder class, and the views are themed with Theme_Pepper. Nothing is
 * bound from the model. Instead, the holder's shimmer starts when the row is attached and stops
 * when it is detached or recycled.
 */
package app.threaddetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.adapter.ViewDelegate
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.PlaceholderDisplayModel
import displaymodel.ThreadDealHeaderDisplayModel
import theme.ThemedContext
import app.model.DisplayModel

class PlaceholderDelegate(
    override val viewType: Int,
    layoutId: Int,
    val variant: Int
) : ViewDelegate(layoutId) {

    /**
     * Variant 0 builds a PlaceholderViewHolder. Any other variant builds a
     * ThreadPlaceholderViewHolder, with 0 for the deal-header placeholder view type and 1 for
     * every other view type.
     */
    override fun wrapViewHolder(view: View): ItemSource = when (variant) {
        0 -> PlaceholderViewHolder(view)
        else -> {
            if (viewType == R.id.adapter_delegate_view_type_thread_deal_header_placeholder) {

                ThreadPlaceholderViewHolder(0, view)
            } else {
                ThreadPlaceholderViewHolder(1, view)
            }

        }
    }

    override fun createContext(parent: ViewGroup): Context = ThemedContext(parent.context, R.style.Theme_Pepper)

    /**
     * Only the types are checked here and no data is bound; a mismatched holder or model throws
     * ClassCastException.
     */
    override fun bind(holder: ItemSource, model: DisplayModel) {
        when (variant) {
            0 -> {
                holder as PlaceholderViewHolder
                model as PlaceholderDisplayModel
            }
            else -> {
                holder as ThreadPlaceholderViewHolder
                model as ThreadDealHeaderDisplayModel
            }
        }
    }

    /**
     * The shimmer starts on attach and stops on both detach and recycle, so an offscreen or reused
     * row does not keep animating.
     */
    override fun onViewAttached(holder: ItemSource) {
        when (variant) {
            0 -> (holder as PlaceholderViewHolder).placeholderShimmer.start()
            else -> (holder as ThreadPlaceholderViewHolder).shimmer.start()
        }
    }

    override fun onViewDetached(holder: ItemSource) {
        when (variant) {
            0 -> (holder as PlaceholderViewHolder).placeholderShimmer.stop()
            else -> (holder as ThreadPlaceholderViewHolder).shimmer.stop()
        }
    }

    override fun onViewRecycled(holder: ItemSource) {
        when (variant) {
            0 -> (holder as PlaceholderViewHolder).placeholderShimmer.stop()
            else -> (holder as ThreadPlaceholderViewHolder).shimmer.stop()
        }
    }
}
