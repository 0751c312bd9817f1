/*
 * Hosts a ViewPager2 of feedback thread pages and drives the parent activity's TabLayout from it.
 * It follows the same lifecycle as the discussion tabs fragment: injection in onAttach, themed
 * inflation in onCreateView, adapter, mediator and first page in onViewCreated, and mediator
 * detach in onDestroyView. Unlike that fragment, it reads no group id and passes 1 as the first
 * TabTitleStrategy argument. It also exposes the activity-scoped BadgeViewModel as a public Lazy
 * instead of offering updateGroup.
 */
package app.thread.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import pager.ViewPagerHost
import app.tablayout.TabReselectHandler as TabSelectionSync
import theme.ThemedContext
import util.injectThis
import viewmodel.BadgeViewModel
import widget.configurePager

class FeedbackTabsFragment : Fragment(R.layout.fragment_viewpager2), ViewPagerHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The activity's view model, shared with the pages; made on first read. */
    val viewModel: Lazy<BadgeViewModel> = activityViewModels { viewModelFactory }

    lateinit var pagerAdapter: FeedbackPagerAdapter

    override lateinit var viewPager: ViewPager2

    private var tabMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabTitles = resources.getStringArray(R.array.tab_titles_feedback_threads)
        // A missing key or missing arguments both give null, which is handed to
        // FeedbackPagerAdapter as is.
        val trackingInfo = arguments?.getString("arg:extra_tracking_information")
        pagerAdapter = FeedbackPagerAdapter(this, trackingInfo)

        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter
        configurePager(viewPager)

        // Attach the parent activity's TabLayout to the pager
        val activityTabs = activity?.findViewById<TabLayout>(R.id.tab_layout)
            ?: throw IllegalStateException("No tab_layout found in parent activity!")

        tabMediator = TabLayoutMediator(
            activityTabs,
            viewPager,
            TabTitleStrategy(1, tabTitles)
        ).also { it.attach() }

        // Install tab selection sync
        TabSelectionSync(childFragmentManager, viewPager, activityTabs)

        // Initial page selection
        if (savedInstanceState == null) {
            // Runs only on a fresh start, so after recreation the pager keeps the page it
            // restored. A missing key or missing arguments both give page 0, and false jumps to
            // the page without a scroll animation.
            val initialTab = arguments?.getInt("arg:selected_tab", 0) ?: 0
            viewPager.setCurrentItem(initialTab, false)
        }
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so viewModelFactory is set before anything can
        // read viewModel.
        injectThis()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themed = inflater.cloneInContext(
            ThemedContext(inflater.context, R.style.Theme_Pepper)
        )
        return super.onCreateView(themed, container, savedInstanceState)
    }
}
