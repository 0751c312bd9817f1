/*
 * Builds the pager from createAdapter, which subclasses can replace. It then ties the pager to the
 * TabLayout that lives in the host activity, through a TabLayoutMediator and a TabReselectHandler.
 * Because those tabs outlive this view, the mediator is kept and detached in onDestroyView.
 */
package groups

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.tablayout.TabReselectHandler
import app.thread.ui.SectionPagerAdapter
import app.thread.ui.TabTitleStrategy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnono.presentation.model.Section
import com.seldera.apps.android.R
import pager.ViewPagerHost
import widget.configurePager

/**
 * The deals and vouchers of one group (arg:group_id), hottest then newest, in the activity's tabs
 * (R.id.tab_layout); arg:selected_tab is the tab shown first.
 */
open class GroupDealsFragment : Fragment(R.layout.fragment_viewpager2), ViewPagerHost {

    override lateinit var viewPager: ViewPager2
    private var tabMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = createAdapter(args)
        configurePager(viewPager)
        val tabs = requireActivity().findViewById<TabLayout>(R.id.tab_layout)
        // The tab titles come from the discussion threads' title array.
        tabMediator = TabLayoutMediator(tabs, viewPager, TabTitleStrategy(0, resources.getStringArray(R.array.tab_titles_discussion_threads)))
            .also { it.attach() }
        TabReselectHandler(childFragmentManager, viewPager, tabs)
        // Only runs on first creation, so a restored pager keeps the page it had; the jump is not
        // animated.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(args.getInt("arg:selected_tab", 0), false)
        }
    }

    override fun onDestroyView() {
        // Detaching unhooks the activity's tabs from this view's pager, which a new view will
        // replace.
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    /**
     * A missing arg:group_id reads as 0, since getLong defaults to that.
     */
    open fun createAdapter(args: Bundle): RecyclerView.Adapter<*> =
        SectionPagerAdapter(this, Section.DEALS, "group_deals", args.getLong("arg:group_id"), null)
}
