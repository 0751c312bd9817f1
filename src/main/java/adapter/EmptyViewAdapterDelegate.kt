/*
 * Binds an empty-state row in a recycler list. ViewHolder looks up the image and message views
 * once per row. bind fills them from an EmptyViewItem, loading the image through the injected
 * ImageLoader. Factory lets injection build the delegate while the caller supplies the loader.
 */
package adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import com.seldera.apps.android.R
import javax.inject.Inject
import listitems.EmptyViewItem
import viewholders.BaseViewHolder

/**
 * Shows an [EmptyViewItem]: its image and its message.
 */
class EmptyViewAdapterDelegate(
    private val imageLoader: ImageLoader,
) : ViewDelegate(R.layout.item_empty_view) {

    override val viewType: Int = R.id.adapter_delegate_view_type_empty_view

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = ViewHolder(itemView)

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        // These casts throw ClassCastException unless the holder came from wrapViewHolder and the
        // model is an EmptyViewItem.
        viewHolder as ViewHolder
        displayModel as EmptyViewItem
        imageLoader.load(viewHolder.image, displayModel.image)
        // The message is resolved against the row's own context when bound, not stored as text.
        viewHolder.message.text = displayModel.message.resolve(viewHolder.itemView.context)
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_empty_view_image)
        val message: TextView = view.findViewById(R.id.item_empty_view_text_message)
    }

    /**
     * Only the constructor is injected; the ImageLoader comes from each create call.
     */
    class Factory @Inject constructor() {
        fun create(imageLoader: ImageLoader): EmptyViewAdapterDelegate = EmptyViewAdapterDelegate(imageLoader)
    }
}
