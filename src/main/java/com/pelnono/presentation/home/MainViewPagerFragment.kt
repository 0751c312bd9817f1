/*
 * Hosts the main tabbed screen built on a ViewPager2. Injection runs in onAttach, so the view
 * model factory is ready before the lazy view model delegates are first read. onViewCreated reads
 * tab titles and values from resources, resolves a time frame, builds the pager adapter, links
 * tabs to pages and selects the starting tab only on first creation. The add menu item goes
 * through a view model command. A launcher registered in the same method turns the returned thread
 * type id into the activity to start.
 */
package com.pelnono.presentation.home

import adapter.MainPagerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import bridge.ActivityBridge
import cache.AppInstanceInfoCache
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnono.presentation.extensions.registerViewPager2OnPageChangeCallback
import com.pelnono.presentation.thread.hottest.TimeFrame
import com.pelnono.presentation.threadsubmission.ThreadSubmissionCheckActivity
import ext.inject
import ext.reduceDragSensitivity
import host.TabSwitchable
import host.ThreadSubscriptionListener
import host.ViewPagerHost
import javax.inject.Inject
import launchers.registerForThreadCreationResult
import app.logging.Logger
import main.MainViewModel
import observers.ViewEventObserver
import reporting.LogLevel
import submission.ThreadSubmissionViewModel
import tabs.bindTabLayout
import threadlist.ThreadListViewModel
import threads.ThreadCreationRequest

class MainViewPagerFragment : Fragment(R.layout.fragment_viewpager2_tablayout),
    TabSwitchable, ThreadSubscriptionListener, ViewPagerHost {

    /**
     * Shared by all three view model delegates below.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var activityBridge: ActivityBridge

    /**
     * Null when there are no arguments or the key is absent; onViewCreated then falls back to a
     * default.
     */
    private val timeFrame: TimeFrame? by lazy {
        arguments?.getParcelable<TimeFrame>("arg:time_frame")
    }

    private lateinit var viewPager: ViewPager2
    /**
     * Throws UninitializedPropertyAccessException until onViewCreated assigns viewPager, so
     * switchToTab and the page callback depend on the view existing.
     */
    override fun getViewPager(): ViewPager2 = viewPager

    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    /**
     * Assigned in onViewCreated, so it cannot be used before the view is created.
     */
    lateinit var threadCreationLauncher: ActivityResultLauncher<Pair<ThreadCreationRequest, Bundle>>

    override fun onThreadSubscriptionChanged(threadId: Long, isSubscribed: Boolean) {
        // The view model is activity-scoped, so this instance is shared with other fragments of
        // the same activity.
        threadListViewModel.onThreadSubscriptionChanged(
            threadId = threadId,
            isSubscribed = isSubscribed
        )
    }

    override fun switchToTab(position: Int) {
        // The property setter scrolls smoothly, unlike the non-animated jump used for the initial
        // tab.
        getViewPager().currentItem = position
    }

    /**
     * Inner so it can reach mainViewModel; the position is ignored and every page selection
     * triggers the fetch.
     */
    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            mainViewModel.fetchCurrentUserIfNeeded()
        }
    }

    private val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

    private val threadListViewModel: ThreadListViewModel by activityViewModels { viewModelFactory }

    /**
     * Fragment-scoped, unlike the two activity-scoped view models above.
     */
    private val threadSubmissionViewModel: ThreadSubmissionViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so injected fields exist before anything the
        // superclass triggers.
        inject()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this the menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_mainviewpager, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.menu_thread_settings -> {
            activityBridge.openThreadSettings(requireActivity())
            true
        }

        R.id.menu_thread_add -> {
            // Does not start anything directly; the resulting command is observed at the end of
            // onViewCreated.
            threadSubmissionViewModel.startNewThreadCreation()
            true
        }

        else -> false
    }

    private lateinit var pagerAdapter: FragmentStateAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabValues: Array<String> =
            resources.getStringArray(R.array.main_tab_deal_threads_start_tab_values)

        val titles: Array<String> = run {
            val isForUserFeedTestEnabled = appInstanceInfoCache.isForUserFeedTestEnabled
                .value == true
            // The flag is read once per view creation, and a null value counts as disabled.
            resources.getStringArray(if (isForUserFeedTestEnabled) R.array.tab_titles_deal_threads_for_you else R.array.tab_titles_deal_threads)
        }

        // Without a time frame in the arguments, fall back to the configured default one
        val savedTimeFrame = timeFrame
            ?: resources.getInteger(R.integer.selected_time_frame_position_default)
                .let { defaultTimeFramePositionValue ->
                    TimeFrame.values().first { enum -> enum.apiValue == defaultTimeFramePositionValue }
                }

        // The fallback above throws NoSuchElementException if no TimeFrame apiValue equals the
        // default integer; the tab count comes from titles, not tabValues.
        pagerAdapter = MainPagerAdapter(
            fragment = this,
            numberOfTabs = titles.size,
            tabValues = tabValues,
            timeFrame = savedTimeFrame
        )

        val viewPager = view.findViewById<ViewPager2>(R.id.pager).apply {
            adapter = pagerAdapter
            // Keeps one page on each side of the current one alive.
            offscreenPageLimit = 1
            reduceDragSensitivity()
        }
        // Set before the callback is registered so getViewPager works when the resume observer
        // fires.
        this.viewPager = viewPager

        // Keeps the page change callback registered while the fragment is resumed
        registerViewPager2OnPageChangeCallback(PageChangeCallback())

        // Throws IllegalStateException if the layout lacks the tab layout.
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
            ?: error("No TabLayout with ID `tab_layout` found !")

        // With autoRefresh false, tabs are not rebuilt on adapter changes; titles[position] would
        // throw if the pager reported more pages than titles.
        TabLayoutMediator(
            /* [tabLayout] = */
            tabLayout,
            /* [viewPager] = */
            viewPager,
            /* [autoRefresh] = */
            false
        ) { tab, position -> tab.text = titles[position] }.attach()

        bindTabLayout(tabLayout, childFragmentManager, viewPager)

        // The initial tab is only applied on first creation
        if (savedInstanceState == null) {
            // Defaults to index 1 both when arguments are null and when the key is missing; on
            // restore this is skipped so the saved page is kept.
            val selectedTabPosition =
                arguments?.getInt("arg:selected_tab", 1) ?: 1
            viewPager.setCurrentItem(selectedTabPosition, false)
        }

        threadCreationLauncher =
            registerForThreadCreationResult(
                /* [appInstanceInfoCache] = */
                appInstanceInfoCache
            ) { result: Bundle? ->
                val activity = requireActivity()

                val activityIntent: Intent? =
                    when (result?.getLong("com.pelnono.presentation.extras:selected_thread_type_id") ?: 1L) {
                        // Ids 1 and 2 open the same check screen with the flag false or true.
                        1L -> ThreadSubmissionCheckActivity.createIntent(
                            activity,
                            false
                        )

                        2L -> ThreadSubmissionCheckActivity.createIntent(
                            activity,
                            true
                        )

                        3L -> activityBridge.createThreadSubmissionIntent(
                            activity
                        )

                        else -> {
                            // Unknown ids are logged and no activity is started.
                            Logger.log(
                                LogLevel.ERROR,
                                "MainViewPagerFragment",
                                "Unexpected result from ThreadCreationBottomSheet!"
                            )
                            null
                        }
                    }

                // Nothing is started when no intent was chosen.
                activityIntent?.let { startActivity(it) }
            }

        // Bound to the view lifecycle, so observation ends when the view is destroyed.
        threadSubmissionViewModel.startNewThreadCreationCommand.observe(
            viewLifecycleOwner,
            ViewEventObserver(this)
        )

        // Also view-scoped; the tab layout is passed as the observer's target.
        appInstanceInfoCache.isForUserFeedTestEnabled.observe(
            viewLifecycleOwner,
            ViewEventObserver(tabLayout)
        )
    }
}
