package app.content.editor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.threads.AnalyticsScreen
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

/**
 * Base of the loader screens. Their layout holds an EmptyView with the id empty_view, which shows
 * while the content loads and, after it, the state that the screen sets.
 */
abstract class BaseFragment : Fragment() {

    lateinit var emptyView: EmptyView

    /** The view shown in place of the content while it loads: the empty view. */
    val loadingView: View
        get() = emptyView

    /** Refreshes what the host shows beside the content, its options menu. */
    val presenter = Presenter()

    inner class Presenter {
        fun refresh() {
            activity?.invalidateOptionsMenu()
        }
    }

    /** The screen that analytics records; none unless a screen names one. */
    open fun getScreen(): AnalyticsScreen? = null

    /** The screen event that analytics records; none unless a screen names one. */
    open fun getScreenEvent(): AnalyticsScreen? = null

    /** Styles the host's toolbar for the form, while the screen loads. */
    open fun styleToolbarDark() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.empty_view)
    }
}
