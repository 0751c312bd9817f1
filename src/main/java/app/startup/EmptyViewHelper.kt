package app.startup

import android.view.View
import app.content.editor.BaseFragment
import app.content.editor.BaseRecyclerFragment
import app.empty.EmptyViewHost
import com.pelnono.apps.android.widget.EmptyView
import header.HeaderCallbacks

/** Shows a screen's empty state. */
object EmptyViewHelper {
    /** Shows a screen's empty state, with no button. */
    @JvmStatic
    fun showEmpty(fragment: BaseFragment, state: EmptyView.Type) {
        fragment.emptyView.visibility = View.VISIBLE
    }

    /** Shows a screen's empty view of that type; a header screen puts it in place of its header and content. */
    @JvmStatic
    fun showEmptyView(host: emptyview.EmptyViewHost, type: EmptyView.Type) {
        host.getEmptyView().setType(type)
        host.getEmptyView().visibility = View.VISIBLE
        (host as? HeaderCallbacks)?.resetHeader()
    }

    /**
     * Follows the empty view's type on a list screen: the screen's own empty type (a list that is
     * simply empty) leaves the list in sight, any other type shows the empty view in its place.
     */
    @JvmStatic
    fun applyType(fragment: BaseRecyclerFragment<*, *>, type: Int?) {
        val empty = type == (fragment as EmptyViewHost).getEmptyType()
        fragment.emptyView.visibility = if (empty) View.GONE else View.VISIBLE
        fragment.recyclerView.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
