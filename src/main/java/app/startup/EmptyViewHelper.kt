package app.startup

import app.content.editor.BaseFragment
import com.pelnono.apps.android.widget.EmptyView

/** Shows a screen's empty state, with no button. */
object EmptyViewHelper {
    @JvmStatic
    fun showEmpty(fragment: BaseFragment, state: EmptyView.Type) {
        fragment.emptyView.visibility = android.view.View.VISIBLE
    }
}
