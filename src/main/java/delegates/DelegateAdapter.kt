/*
 * Shows a list of display models in a RecyclerView and asks the registry for each row's delegate.
 * The view type comes from the delegate of the item's class. Creation, recycling, attach and
 * detach look the delegate up again by that view type, while binding looks it up by the item. An
 * item whose class or view type the registry lacks makes the lookup throw.
 */
package delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import javax.inject.Inject

/**
 * RecyclerView adapter that leaves each row to the view delegate its item's class is registered
 * with.
 */
class DelegateAdapter(
    private val registry: DelegateRegistry,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<DisplayModel> = emptyList()

    /**
     * Replaces the whole list.
     */
    @Suppress("NotifyDataSetChanged")
    fun submitList(items: List<DisplayModel>) {
        this.items = items
        // No diff is made, so every visible row is rebound and its view type is asked for again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = registry.delegateFor(items[position]).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        registry.delegateFor(viewType).createViewHolder(parent as RecyclerView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        registry.delegateFor(item).bind(holder, item)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        registry.delegateFor(holder.itemViewType).onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        registry.delegateFor(holder.itemViewType).onViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        registry.delegateFor(holder.itemViewType).onViewDetached(holder)
    }

    class Factory @Inject constructor() {
        fun create(registry: DelegateRegistry): DelegateAdapter = DelegateAdapter(registry)
    }
}
