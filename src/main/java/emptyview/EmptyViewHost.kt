package emptyview

import com.pelnono.apps.android.widget.EmptyView

/** A screen that shows its empty view, of a type, in place of its content. */
interface EmptyViewHost {
    fun isEmptyViewShown(): Boolean

    fun getEmptyView(): EmptyView

    fun showEmptyView(type: EmptyView.Type)

    /** The type shown when there is nothing to show. */
    fun getEmptyViewType(): EmptyView.Type

    /** The type shown when loading failed. */
    fun getEmptyViewErrorType(): EmptyView.Type
}
