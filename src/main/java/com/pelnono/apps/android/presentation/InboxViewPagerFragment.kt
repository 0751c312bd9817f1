/*
 * Hosts a tabbed ViewPager2 whose titles come from a string array resource, linked to a TabLayout
 * through TabLayoutMediator, and gives each tab a custom counter view. onAttach injects the cache
 * and the notification scheduler before anything reads them. onActivityCreated then observes inbox
 * counts from the cache for as long as the view lives. A page-change callback is registered only
 * while the view is started, and it cancels notifications for tab 0 or tab 1 when that tab is
 * selected. On first creation the pager jumps to the tab given in the arguments, or to
 * INITIAL_TAB_INDEX.
 */
package com.pelnono.apps.android.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.pager.TabPagerAdapter
import app.tablayout.TabReselectHandler
import app.ui.ViewPagerSetup
import cache.AppInstanceInfoCache
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dl.TabSwitchable
import dl.ViewPagerHost
import javax.inject.Inject
import jg.AndroidNotificationScheduler
import dagger.android.support.AndroidSupportInjection.inject
import td.AppInstanceInfoObserver

class InboxViewPagerFragment : Fragment(R.layout.fragment_inbox_viewpager2), TabSwitchable, ViewPagerHost {

    override lateinit var viewPager: ViewPager2

    lateinit var pagerAdapter: FragmentStateAdapter

    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    @Inject
    lateinit var cancelAndroidNotificationScheduler: AndroidNotificationScheduler

    override fun bindChildFragmentManager(manager: FragmentManager) = super.bindChildFragmentManager(manager)

    private lateinit var tabLayout: TabLayout

    /**
     * The one-argument setCurrentItem animates the scroll. It needs onViewCreated to have run
     * first, or the lateinit viewPager throws.
     */
    override fun selectTab(index: Int) = viewPager.setCurrentItem(index)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the pager and tab views exist when counts arrive.
        // Binding the observer to viewLifecycleOwner stops it when the view is destroyed.
        appInstanceInfoCache.inboxCounts.observe(viewLifecycleOwner, AppInstanceInfoObserver(this))
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the @Inject fields are set before any later
        // callback uses them.
        inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = resources.getStringArray(R.array.tab_titles_inbox)

        pagerAdapter = TabPagerAdapter(1, this, null)
        viewPager = view.findViewById(R.id.pager)
        // The adapter must be set before TabLayoutMediator.attach, which throws if the ViewPager2
        // has no adapter.
        viewPager.adapter = pagerAdapter
        ViewPagerSetup.configure(viewPager)

        // Throws IllegalStateException if the inflated layout has no tab_layout view.
        tabLayout = view.findViewById<TabLayout>(R.id.tab_layout) ?: error("No tab_layout found in parent activity!")
        // With autoRefresh false, tabs are built once at attach. If the adapter reports more items
        // than the title array holds, tabs[position] throws.
        TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            tab.text = tabs[position]
        }.attach()
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_AUTO
        // This runs after attach because attach creates the tabs, so tabCount matches the
        // adapter's item count here.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.setCustomView(R.layout.tab_item_with_counter)
        }
        // The instance is not stored; it is created only for the wiring its constructor does.
        TabReselectHandler(childFragmentManager, viewPager, tabLayout)

        val callback = PageSelectionListener()
        // Registering in onStart and unregistering in onStop with the same callback instance keeps
        // selection handling active only while the view is started, and stops duplicate
        // registrations.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                viewPager.registerOnPageChangeCallback(callback)
            }

            override fun onStop(owner: LifecycleOwner) {
                viewPager.unregisterOnPageChangeCallback(callback)
            }
        })

        // On restore, ViewPager2 brings back its own saved page, so the argument is applied only
        // on a fresh start.
        if (savedInstanceState == null) {
            // Missing arguments or a missing key both give 0. Passing false to setCurrentItem
            // jumps without animation.
            val selectedTabIndex = arguments?.getInt("arg:selected_tab", INITIAL_TAB_INDEX) ?: INITIAL_TAB_INDEX
            viewPager.setCurrentItem(selectedTabIndex, false)
        }
    }

    /**
     * Cancels the pending Android notifications that belong to the selected tab.
     */
    private inner class PageSelectionListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Any position other than 0 or 1 cancels nothing.
            when (position) {
                0 -> cancelAndroidNotificationScheduler.cancel("dealbot")
                1 -> cancelAndroidNotificationScheduler.cancel("conversation")
            }
        }
    }

    companion object {
        const val INITIAL_TAB_INDEX: Int = 0
    }
}
