package app.pager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.settings.InboxConversationsFragment
import app.threaddetail.EmptyStateFragment
import com.seldera.apps.android.widget.EmptyView

/**
 * Pages of a tabbed screen; [kind] says which screen. Kind 1 is the inbox: the user messages
 * page (the conversations), then the moderation messages page, whose list is not in the build
 * yet, so it shows its empty view.
 */
class TabPagerAdapter(
    val kind: Int,
    parentFragment: Fragment,
    private val trackingInformation: String?,
) : FragmentStateAdapter(parentFragment) {

    override fun getItemCount(): Int = when (kind) {
        1 -> 2
        else -> throw IllegalStateException("Unknown kind = $kind")
    }

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return InboxConversationsFragment().apply {
                arguments = bundleOf("arg:extra_tracking_information" to trackingInformation)
            }
        }
        val emptyViewType = when (position) {
            1 -> EmptyView.PRIVATE_MESSAGES_NOTIFICATIONS
            else -> throw IllegalStateException()
        }
        return EmptyStateFragment().apply {
            arguments = bundleOf(
                EmptyStateFragment.ARG_EMPTY_VIEW_TYPE to emptyViewType,
                "arg:extra_tracking_information" to trackingInformation,
            )
        }
    }
}
