/*
 * Hosts a ViewPager2 of thread lists under titled tabs, built from the ExplorationDefinition in
 * the fragment arguments. Multi-list definitions get a ThreadListPagerAdapter fed with default
 * deal and discussion criteria that carry the definition's filters. Other definitions get an
 * ExplorationPagerAdapter. For multi-list sets, the options menu compares the visible page's
 * active criteria with those defaults to choose the filter icon. Page changes and resumes
 * invalidate the menu, so the icon is recomputed for the page in front. On a fresh start the first
 * page shown depends on the tab set type and the sort.
 */
package com.pelnono.presentation.exploration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.ExplorationDefinition
import app.thread.ui.ThreadListFragment
import hosts.CriteriaHost
import dl.TabSwitchable
import dl.ViewPagerHost
import tabs.bindTabLayout
import listing.SearchMode
import listing.ThreadSort
import adapter.ThreadListPagerAdapter
import helper.PagerHelper
import viewmodel.ExplorationViewModel
import javax.inject.Inject

class ExplorationThreadListViewPagerFragment :
        Fragment(R.layout.fragment_viewpager2_tablayout),
        CriteriaHost,
        TabSwitchable,
        ViewPagerHost {

    /**
     * Scoped to the activity and built by viewModelFactory, so it must not be read before onAttach
     * has run the injection.
     */
    private val viewModel: ExplorationViewModel by activityViewModels { viewModelFactory }
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: FragmentStateAdapter
    /**
     * Set only for multi-list definitions. onCreateOptionsMenu reads them, which works because the
     * options menu is switched on only in that same branch.
     */
    private lateinit var dealsCriteria: Criteria
    private lateinit var discussionsCriteria: Criteria

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is set before anything can use the
        // view model.
        PagerHelper.inject(this)
        super.onAttach(context)
    }

    /**
     * If there is no current ThreadListFragment or its criteria are null, this returns early and
     * the item keeps its inflated icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_exploration_thread_list, menu)
        val item = menu.findItem(R.id.menu_filter_results)
        val fragment = PagerHelper.currentFragment(viewPager, childFragmentManager) as? ThreadListFragment
        val criteria = fragment?.viewModel?.activeCriteria ?: return

        // Criteria are compared by value, and a null isDiscussion counts as deals. For example, a
        // discussion page still holding the definition's filters with sort NEW equals
        // discussionsCriteria and gets the plain icon, while switching its sort to another value
        // shows the pastille icon.
        val criteriaDiffersFromDefault = if (criteria.isDiscussion == true) {
            criteria != discussionsCriteria
        } else {
            criteria != dealsCriteria
        }

        if (criteriaDiffersFromDefault) {
            item.setIcon(R.drawable.ic_filter_with_pastille)
        } else {
            item.setIcon(R.drawable.ic_filter)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with a theme wrapper, so the layout inflated by the base class
        // from the constructor's layout id uses Theme_Pepper.
        return super.onCreateView(
                inflater.cloneInContext(
                        ContextThemeWrapper(
                                inflater.context,
                                R.style.Theme_Pepper
                        )
                ),
                container,
                savedInstanceState
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.menu_filter_results -> {
                    val fragment = PagerHelper.currentFragment(viewPager, childFragmentManager) as? ThreadListFragment
                    // Opens the filter UI for the page in front, seeded with that page's active
                    // criteria.
                    fragment?.let { threadListFragment ->
                        threadListFragment.searchBridge.show(threadListFragment, threadListFragment.viewModel.activeCriteria)
                    }
                    super.onOptionsItemSelected(item)
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu so the filter icon reflects criteria that may have changed while this
        // fragment was not in front.
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The definition argument is required, and the !! throws if it is absent. The history flag
        // defaults to false.
        val definition = arguments?.getParcelable<ExplorationDefinition.MultiList>("arg:exploration_definition")!!
        val isHistoryItemNeeded = arguments?.getBoolean("arg:history_item_needed")?: false
        val tabTitles = resources.getStringArray(
            when {
                // Search mode takes priority over the tab set type when choosing the titles.
                definition.criteria.whereabouts == SearchMode.SEARCH -> R.array.tab_titles_whereabouts_search
                else ->
                    // Tab set types by ordinal: 0, 1 and 4 show deal tabs, 2 and 3 discussion tabs,
                    // 5 merchant tabs and 6 user profile tabs
                    when (definition.tabSetType.ordinal) {
                        0, 1, 4 -> R.array.tab_titles_group_deal_threads
                        2, 3 -> R.array.tab_titles_group_discussion_threads
                        5 -> R.array.tab_titles_merchant_threads
                        6 -> R.array.tab_titles_user_profile_from_exploration
                        else -> throw NoWhenBranchMatchedException()
                    }
            }
        )
        viewPager = view.findViewById(R.id.pager)

        if (definition.isMultiListSet) {
            setHasOptionsMenu(true)
            dealsCriteria = DEALS_DEFAULT_CRITERIA.copy(filters = definition.criteria.filters)
            discussionsCriteria =
                DISCUSSIONS_DEFAULT_CRITERIA.copy(filters = definition.criteria.filters)
            pagerAdapter =
                ThreadListPagerAdapter(this, dealsCriteria, discussionsCriteria, isHistoryItemNeeded)

            // The callback is registered only between the view's start and stop, so menu
            // invalidation on page change happens only while the view is started.
            val callback = PageChangeCallback()
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

                override fun onStart(owner: LifecycleOwner) {
                    viewPager
                        .registerOnPageChangeCallback(callback)
                }

                override fun onStop(owner: LifecycleOwner) {
                    viewPager
                        .unregisterOnPageChangeCallback(callback)
                }

            })
        } else {
            pagerAdapter = ExplorationPagerAdapter(this, definition, isHistoryItemNeeded)
        }

        viewPager.adapter = pagerAdapter
        PagerHelper.setup(viewPager)

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
            ?: throw IllegalStateException("No TabLayout with ID `tab_layout` found !")

        // Tab titles are looked up by page position, so the chosen string array needs at least as
        // many entries as the adapter has pages.
        TabLayoutMediator(
            tabLayout,
            viewPager,
            false
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
        // Tabs are fixed and share the full width instead of scrolling.
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        bindTabLayout(tabLayout, childFragmentManager, viewPager)

        // Runs only on first creation, so a restored state keeps the page the user was on.
        if (savedInstanceState == null) {
            // For example, tab set ordinal 2 with sort THREAD_HISTORY opens Page.SECOND, and any
            // other sort opens Page.FIRST. Each tab set type has its own sort that selects the
            // second page.
            val nextPage =
                    when (definition.tabSetType.ordinal) {
                        0, 1, 4 -> when (definition.criteria.sort) {
                            ThreadSort.COMMENT_HISTORY ->
                            ExplorationPagerAdapter.Page.SECOND
                            else ->
                            ExplorationPagerAdapter.Page.FIRST
                        }
                        2, 3 -> when (definition.criteria.sort) {
                            ThreadSort.THREAD_HISTORY ->
                            ExplorationPagerAdapter.Page.SECOND
                            else ->
                            ExplorationPagerAdapter.Page.FIRST
                        }
                        5 -> when (definition.criteria.sort) {
                            ThreadSort.FOLLOWING ->
                            ExplorationPagerAdapter.Page.SECOND
                            else ->
                            ExplorationPagerAdapter.Page.FIRST
                        }
                        6 -> when (definition.criteria.sort) {
                            ThreadSort.DEAL_HISTORY ->
                            ExplorationPagerAdapter.Page.SECOND
                            else ->
                            ExplorationPagerAdapter.Page.FIRST
                        }
                        else -> throw NoWhenBranchMatchedException()
            }
            // Jumps without the scroll animation, so the pager does not visibly slide on open.
            viewPager.setCurrentItem(nextPage.position, false)
        }
    }

    override fun selectTab(position: Int) {
        // The one-argument form uses ViewPager2's default smooth scroll.
        viewPager
            .setCurrentItem(position)
    }

    override fun selectCriteria(id: Long, isDeal: Boolean) {
        viewModel.selectCriteria(id, isDeal)
    }

    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Recomputes the filter icon for the newly selected page.
            requireActivity().invalidateOptionsMenu()
        }
    }

    companion object {

        /**
         * Baseline criteria for each list type. onViewCreated copies them with the definition's
         * filters, and other fields left out take the Criteria constructor's defaults.
         */
        private val DEALS_DEFAULT_CRITERIA =
            Criteria(
                sort = ThreadSort.NEW,
                isDiscussion = false,
                excludeOutdatedThreads = false,
                excludeNationalThreads = false,
                onlyHot = false,
                includeVouchers = true,
                whereabouts = SearchMode.SEARCH
            )
        private val DISCUSSIONS_DEFAULT_CRITERIA =
            Criteria(
                sort = ThreadSort.NEW,
                isDiscussion = true,
                excludeNationalThreads = false,
                whereabouts = SearchMode.SEARCH
            )
    }
}
