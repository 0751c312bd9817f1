package app.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel

/**
 * A view delegate that binds one holder class to one model class: bind hands both on, cast, to
 * bindVerifiedStatus.
 */
abstract class TypedViewDelegate<VH : RecyclerView.ViewHolder, M : DisplayModel>(@LayoutRes layout: Int) :
    ViewDelegate(layout) {

    abstract fun bindVerifiedStatus(holder: VH, model: M)

    @Suppress("UNCHECKED_CAST")
    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) =
        bindVerifiedStatus(viewHolder as VH, displayModel as M)
}
