package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listbanner.PriceComparisonProduct
import app.pricecomparison.PriceComparisonProductDelegate
import app.threaddetail.CommentDelegate
import app.thread.ui.PriceComparisonListener

/**
 * A row's tap, handed to its delegate's listener with what the row shows; kind 14: a price comparison product, 18: a comment's
 * reactions.
 */
class DelegateClickListener(
    private val kind: Int,
    private val delegate: Any,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            14 -> ((delegate as PriceComparisonProductDelegate).extra as PriceComparisonListener)
                .invoke(holder.itemView.tag as PriceComparisonProduct)
            18 -> (delegate as CommentDelegate).onShareClick(holder.itemView.tag)
        }
    }
}
