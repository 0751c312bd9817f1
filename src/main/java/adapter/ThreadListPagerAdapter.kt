package adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.thread.ui.ThreadListFragment
import com.pelnono.presentation.model.Criteria

/**
 * Two thread lists, the first from firstCriteria, the second from secondCriteria; each asks for a
 * history item when askForHistoryItem is set.
 */
open class ThreadListPagerAdapter(
    fragment: Fragment,
    private val firstCriteria: Criteria,
    private val secondCriteria: Criteria,
    private val askForHistoryItem: Boolean,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = ThreadListFragment().apply {
        arguments = bundleOf(
            "arg:criteria" to if (position == 0) firstCriteria else secondCriteria,
            "arg:screen_name" to "exploration_${position + 1}",
            "arg:ask_for_history_item" to askForHistoryItem
        )
    }
}
