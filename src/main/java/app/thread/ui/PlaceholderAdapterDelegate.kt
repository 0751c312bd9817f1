package app.thread.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import com.seldera.apps.android.R
import listitems.EmptyViewItem

/**
 * The row that says the member's privacy choices keep the list from loading. The grey cards shown
 * while threads load are ThreadAdapterDelegate's; its own no-consent row throws in its bind and
 * looks up views of another layout.
 */
class PlaceholderAdapterDelegate(private val imageLoader: ImageLoader) : ViewDelegate(R.layout.item_no_consent_empty_view) {

    override val viewType: Int = R.id.adapter_delegate_view_type_no_consent

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val item = displayModel as EmptyViewItem
        val view = viewHolder.itemView
        imageLoader.load(view.findViewById<ImageView>(R.id.item_empty_view_image), item.image)
        view.findViewById<TextView>(R.id.item_empty_view_text_message).text = item.message.resolve(view.context)
    }
}
