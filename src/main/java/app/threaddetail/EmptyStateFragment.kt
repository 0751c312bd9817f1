package app.threaddetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

/**
 * A page whose content is not in the build yet: it shows the [EmptyView] type given as
 * `arg:empty_view_type`, or [EmptyView.EMPTY] when there is none.
 */
class EmptyStateFragment : Fragment(R.layout.fragment_empty_state) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = arguments?.getInt(ARG_EMPTY_VIEW_TYPE, EmptyView.EMPTY) ?: EmptyView.EMPTY
        view.findViewById<EmptyView>(R.id.empty_view).setType(type)
    }

    companion object {
        const val ARG_EMPTY_VIEW_TYPE = "arg:empty_view_type"
    }
}
