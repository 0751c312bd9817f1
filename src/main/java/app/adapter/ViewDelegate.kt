/*
 * Base class for per-view-type adapter delegates. inflateViewHolder inflates layoutId with the
 * context from createContext, wraps the view through wrapViewHolder and calls onViewHolderCreated
 * once before returning the holder. bind then fills the holder for each item, and the lifecycle
 * hooks do nothing unless overridden.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel

abstract class ViewDelegate(@LayoutRes val layoutId: Int) {
    abstract val viewType: Int
    abstract fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel)
    abstract fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder

    open fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) = Unit
    open fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) = Unit
    open fun onViewAttached(viewHolder: RecyclerView.ViewHolder) = Unit
    open fun onViewDetached(viewHolder: RecyclerView.ViewHolder) = Unit

    open fun createContext(parent: ViewGroup): Context = parent.context
    fun inflateViewHolder(parent: ViewGroup, attach: Boolean): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(createContext(parent)).inflate(layoutId, parent, attach)
        val viewHolder = wrapViewHolder(view)
        onViewHolderCreated(viewHolder)
        return viewHolder
    }

    /**
     * RecyclerView adds the item view itself, so inflation here must not attach it to the parent.
     */
    open fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder = inflateViewHolder(parent, false)
}
