package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

/**
 * The search tab of the home screen. Until a query is typed there is nothing to list, so it shows
 * the search instructions.
 */
class SearchFragment : Fragment(R.layout.fragment_empty_state) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<EmptyView>(R.id.empty_view).setType(EmptyView.SEARCH_INSTRUCTIONS)
    }
}
