package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelnono.presentation.thread.hottest.TimeFrame

/**
 * Pages of the home tab, one for each of its [numberOfTabs] tabs. [tabValues] names the list each
 * tab shows, in tab order, and [timeFrame] is the time frame its thread lists start with.
 *
 * Each page is an [EmptyPageFragment] until the thread lists are brought in.
 */
class MainPagerAdapter(
    fragment: Fragment,
    private val numberOfTabs: Int,
    val tabValues: Array<String>,
    val timeFrame: TimeFrame
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = numberOfTabs

    override fun createFragment(position: Int): Fragment = EmptyPageFragment()
}
