package app.thread.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.criteria.ThreadSortType
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section

/**
 * Pages of the discussion tabs: the discussions sorted hot first, then newest first, each a thread
 * list, limited to groupId when one is given. trackingInformation goes to every page.
 */
class DiscussionPagerAdapter(
    fragment: Fragment,
    private val groupId: Long?,
    private val trackingInformation: String?,
) : FragmentStateAdapter(fragment) {

    private val pages = listOf(
        ThreadSortType.HOT to "discussion_threads_hot",
        ThreadSortType.NEW to "discussion_threads_new",
    )

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val (orderBy, screenName) = pages[position]
        return ThreadListFragment().apply {
            arguments = bundleOf(
                "arg:criteria" to Criteria(orderBy = orderBy, section = Section.DISCUSSIONS, groupId = groupId),
                "arg:screen_name" to screenName,
                "arg:extra_tracking_information" to trackingInformation,
                "arg:ask_for_history_item" to false
            )
        }
    }
}
