package app.content.emptystate

import com.pelnono.apps.android.widget.EmptyView

/** A screen that shows its empty view, of the types it chooses, in place of its content. */
interface EmptyViewHost {
    val currentEmptyView: EmptyView?
    val isEmptyViewVisible: Boolean
    /** The type shown when loading failed. */
    val emptyViewTypeError: EmptyView.Type
    /** The type shown when there is nothing to show. */
    val emptyViewTypeEmpty: EmptyView.Type
}
