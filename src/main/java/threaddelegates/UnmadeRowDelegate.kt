package threaddelegates

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.model.DisplayModel
import com.seldera.apps.android.R

/** An action of a row, on whatever the row shows. */
typealias RowAction = (Nothing) -> Unit

/**
 * The delegate of a row of the thread detail that ThreadDetailViewModel does not make in this
 * build (placeholders, suggestions, insights, banners, footers): the
 * adapter knows the row's class and view type, and would draw it empty.
 */
open class UnmadeRowDelegate(override val viewType: Int = View.generateViewId()) : ViewDelegate(R.layout.row_thread_detail_unmade) {
    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) = Unit

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}
}
