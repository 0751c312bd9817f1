package app.thread.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.criteria.ThreadSortType
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section

/**
 * Pages of a section's tabs: its threads sorted hot first, then newest first, each a thread list,
 * limited to groupId, merchantId and eventId when given; screenName names them. trackingInformation goes to
 * every page.
 */
open class SectionPagerAdapter(
    fragment: Fragment,
    private val section: Section,
    screenName: String,
    private val groupId: Long?,
    private val trackingInformation: String?,
    private val merchantId: Long? = null,
    private val eventId: Long? = null,
) : FragmentStateAdapter(fragment) {

    private val pages = listOf(
        ThreadSortType.HOT to "${screenName}_hot",
        ThreadSortType.NEW to "${screenName}_new",
    )

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val (orderBy, screenName) = pages[position]
        return ThreadListFragment().apply {
            arguments = bundleOf(
                "arg:criteria" to Criteria(orderBy = orderBy, section = section, groupId = groupId, merchantId = merchantId, eventId = eventId),
                "arg:screen_name" to screenName,
                "arg:extra_tracking_information" to trackingInformation,
                "arg:ask_for_history_item" to false
            )
        }
    }
}

/** Pages of the feedback tabs. */
class FeedbackPagerAdapter(fragment: Fragment, trackingInformation: String?) :
    SectionPagerAdapter(fragment, Section.FEEDBACK, "feedback_threads", null, trackingInformation)
