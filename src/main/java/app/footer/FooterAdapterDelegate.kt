package app.footer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.listitems.FooterLoadingItem
import app.listitems.FooterRow
import app.model.DisplayModel
import com.seldera.apps.android.R
import theme.ThemeAttrs

/**
 * The last row of a list. A click runs action, to load more or to try again, except while loading.
 * backgroundColorAttribute, when set, is the theme colour the row is painted with.
 */
class FooterAdapterDelegate(
    private val action: () -> Unit,
    private val backgroundColorAttribute: Int?,
) : ViewDelegate(R.layout.item_thread_list_footer) {

    override val viewType: Int = R.id.adapter_delegate_view_type_thread_list_footer

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as ViewHolder
        backgroundColorAttribute?.let {
            viewHolder.itemView.setBackgroundColor(ThemeAttrs.resolveColor(viewHolder.itemView.context, it))
        }
        viewHolder.itemView.setOnClickListener {
            if (viewHolder.row !== FooterLoadingItem) action()
        }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as ViewHolder
        val row = displayModel as FooterRow
        viewHolder.row = row
        viewHolder.text.setText(row.text)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.thread_list_footer_text)
        var row: FooterRow? = null
    }
}
