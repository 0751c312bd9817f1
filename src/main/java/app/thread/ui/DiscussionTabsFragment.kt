/*
 * Hosts a ViewPager2 of discussion thread pages and drives the parent activity's TabLayout from
 * it. onAttach injects the view-model factory, and onCreateView inflates the layout under the
 * Theme_Pepper theme. onViewCreated then builds DiscussionPagerAdapter from the fragment
 * arguments, links the activity tabs through a TabLayoutMediator and picks the first page.
 * updateGroup pushes a new filter into the BadgeViewModel shared at activity scope, and
 * onDestroyView unhooks the mediator so the tabs stop following a destroyed pager.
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
import tracking.TrackingRequest
import util.injectThis
import viewmodel.BadgeViewModel
import widget.configurePager

class DiscussionTabsFragment : Fragment(R.layout.fragment_viewpager2), ViewPagerHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the activity, so other fragments of the same activity read the
     * same instance. It can only be read after onAttach has set viewModelFactory.
     */
    private val viewModel: BadgeViewModel by activityViewModels { viewModelFactory }

    lateinit var pagerAdapter: DiscussionPagerAdapter
    override lateinit var viewPager: ViewPager2
    private var tabMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val tabTitles = resources.getStringArray(R.array.tab_titles_discussion_threads)
        // getLong yields 0 for a missing key, and takeIf turns 0 or any negative id into null. For
        // example, no argument gives 0L and then null, while 42 passes through unchanged.
        val groupId = arguments?.getLong("arg:group_id")?.takeIf { it > 0L }
        val trackingInfo = arguments?.getString("arg:extra_tracking_information")
        pagerAdapter = DiscussionPagerAdapter(this, groupId, trackingInfo)

        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter
        configurePager(viewPager)

        // Attach the parent activity's TabLayout to the pager
        val activityTabs = activity?.findViewById<TabLayout>(R.id.tab_layout)
            ?: throw IllegalStateException("No tab_layout found in parent activity!")
        val strategy = TabTitleStrategy(
            initialGroupId = 0,
            tabTitles = tabTitles
        )
        tabMediator = TabLayoutMediator(
            activityTabs,
            viewPager,
            strategy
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

    fun updateGroup(groupId: Long, trackingInformation: String?) {
        // Only -1 becomes null here. 0 and other negative ids are passed on unchanged, which
        // differs from how onViewCreated treats the group id argument.
        viewModel.filter.value = TrackingRequest(groupId.takeIf { it != -1L }, false, trackingInformation)
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        injectThis()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fragment's own onCreateView inflates the fragment_viewpager2 layout given to the
        // constructor, and it uses the inflater passed in, so the pager layout picks up the
        // Theme_Pepper styling.
        val themed = inflater.cloneInContext(
            ThemedContext(inflater.context, R.style.Theme_Pepper)
        )
        return super.onCreateView(themed, container, savedInstanceState)
    }
}
