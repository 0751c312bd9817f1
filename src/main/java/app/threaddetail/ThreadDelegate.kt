/*
 * Base delegate for thread preview rows. It inflates under the app theme, forces each row to
 * itemWidth, attaches the click callback, and binds the tag, title and image. Subclasses supply
 * the view holder and extend bindThread with type-specific fields, calling this version first.
 */
package app.threaddetail

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.image.ImageLoader as Dispatcher
import app.text.bindText
import app.thread.model.UserCodeDisplayModel
import com.seldera.apps.android.R

abstract class ThreadDelegate(
    @LayoutRes layoutId: Int,
    val threadActions: Dispatcher,
    onItemClick: ((Any?) -> Unit)?,
    val onClick: ((Any?) -> Unit)?
) : ViewDelegate(layoutId) {
    /**
     * -1 equals LayoutParams.MATCH_PARENT, so rows fill the list unless a width is set before view
     * holders are created.
     */
    var itemWidth = -1

    val clickHandler: (Any?) -> Unit = { model ->
        onClick?.invoke(model)
    }

    override fun createContext(parent: ViewGroup): Context = ContextThemeWrapper(parent.context, R.style.Theme_Pepper)

    override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        return (inflateViewHolder(parent, false) as ThreadPreviewViewHolder).apply {
            itemView.layoutParams.width = itemWidth
        }
    }

    override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
        val threadViewHolder = viewHolder as ThreadPreviewViewHolder
        onClick?.let { callback ->
            val itemView = threadViewHolder.itemView
            // The callback receives the clicked row view, not the model. The model stays reachable
            // through the view's tag, which bindThread sets.
            itemView.setOnClickListener {
                callback(itemView)
            }
        }
    }

    open fun bindThread(viewHolder: ThreadPreviewViewHolder, displayModel: UserCodeDisplayModel) {
        viewHolder.itemView.tag = displayModel.dataHolder
        viewHolder.titleView.bindText(displayModel.title) { text ->
            displayModel.formatTitle(text)
        }

        threadActions.loadImage(viewHolder.imageView, displayModel.image)
    }
}
