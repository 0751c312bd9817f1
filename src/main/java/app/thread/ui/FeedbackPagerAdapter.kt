package app.thread.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.criteria.ThreadSortType
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section

/**
 * Pages of the feedback tabs: the feedback threads sorted hot first, then newest first, each a
 * thread list. trackingInformation goes to every page.
 */
class FeedbackPagerAdapter(
    fragment: Fragment,
    private val trackingInformation: String?,
) : FragmentStateAdapter(fragment) {

    private val pages = listOf(
        ThreadSortType.HOT to "feedback_threads_hot",
        ThreadSortType.NEW to "feedback_threads_new",
    )

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val (orderBy, screenName) = pages[position]
        return ThreadListFragment().apply {
            arguments = bundleOf(
                "arg:criteria" to Criteria(orderBy = orderBy, section = Section.FEEDBACK),
                "arg:screen_name" to screenName,
                "arg:extra_tracking_information" to trackingInformation,
                "arg:ask_for_history_item" to false
            )
        }
    }
}
