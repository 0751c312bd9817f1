package adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.criteria.ThreadSortType
import app.thread.ui.ThreadListFragment
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.thread.hottest.TimeFrame

/**
 * Pages of the home tab, one for each of its [numberOfTabs] tabs. [tabValues] names the list each
 * tab shows, in tab order, and [timeFrame] is the time frame its thread lists start with.
 *
 * Each page is the thread list of its tab: the highlights are the hottest threads of all time, the
 * hottest tab those of [timeFrame], the new tab the newest threads. The tab value is the page's
 * screen name.
 */
class MainPagerAdapter(
    fragment: Fragment,
    private val numberOfTabs: Int,
    val tabValues: Array<String>,
    val timeFrame: TimeFrame
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = numberOfTabs

    override fun createFragment(position: Int): Fragment {
        val tabValue = tabValues[position]
        val criteria = when {
            tabValue.endsWith("_hottest") -> Criteria(orderBy = ThreadSortType.HOT, timeFrame = timeFrame)
            tabValue.endsWith("_new") -> Criteria(orderBy = ThreadSortType.NEW)
            // No time frame: the server's default, all time; only the hottest tab offers others.
            else -> Criteria(orderBy = ThreadSortType.HOT)
        }
        return ThreadListFragment().apply {
            arguments = bundleOf(
                "arg:criteria" to criteria,
                "arg:screen_name" to tabValue,
                "arg:ask_for_history_item" to false
            )
        }
    }
}
