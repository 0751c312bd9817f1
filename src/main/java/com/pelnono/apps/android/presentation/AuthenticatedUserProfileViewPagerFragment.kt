/*
 * Profile screen for the signed-in user: a ViewPager2 of profile pages with tabs titled from a
 * string array, plus a settings menu item. Dagger fills the injected fields in onAttach.
 * onViewCreated then builds the pager, adapter, tab mediator and a page callback that is active
 * only between the view's start and stop. The cache's LiveData triggers menu invalidation, so
 * onPrepareOptionsMenu re-evaluates the settings item whenever the app instance info changes.
 * Selecting a page either cancels the keyword alert notification or hides content through the
 * activity-shared MainViewModel.
 */
package com.pelnono.apps.android.presentation

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import cache.AppInstanceInfoCache
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnono.presentation.base.VisibilityAction
import app.ui.ViewPagerSetup
import dagger.android.support.AndroidSupportInjection.inject
import javax.inject.Inject
import main.MainViewModel
import com.pelnono.presentation.model.AccountDeletedState
import bridge.ActivityBridge
import jg.AndroidNotificationScheduler
import app.threaddetail.ProfilePagerAdapter
import tracking.EventTracker
import app.tablayout.TabReselectHandler
import dl.TabSwitchable
import dl.ViewPagerHost

class AuthenticatedUserProfileViewPagerFragment : Fragment(R.layout.fragment_authenticated_user_profile_viewpager2), TabSwitchable, ViewPagerHost {

	override lateinit var viewPager: ViewPager2

	private lateinit var tabLayout: TabLayout

	/**
	 * Scoped to the activity through ::requireActivity, so this instance is shared with the
	 * activity; the factory cast fails if the host is not MainActivity.
	 */
	private val viewModel: MainViewModel by viewModels(::requireActivity) { (requireActivity() as MainActivity).viewModelFactory }

	@Inject
	lateinit var appInstanceInfoCache: AppInstanceInfoCache

	@Inject
	lateinit var activityBridge: ActivityBridge

	@Inject
	lateinit var cancelAndroidNotificationScheduler: AndroidNotificationScheduler

	private lateinit var adapter: ProfilePagerAdapter

	override fun bindChildFragmentManager(manager: FragmentManager) {
		super<ViewPagerHost>.bindChildFragmentManager(manager)
	}

	/**
	 * Uses setCurrentItem's default smooth scrolling, unlike the initial selection in
	 * onViewCreated.
	 */
	override fun selectTab(index: Int) {
		viewPager.setCurrentItem(index)
	}

	companion object {

		private const val DEFAULT_TAB_INDEX = 0
	}

	override fun onAttach(context: Context) {
		// Injection runs before super.onAttach, so injected fields are set before any later
		// callback, including restored child fragments, reads them.
		inject(this)
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this call, the fragment receives no onCreateOptionsMenu or onPrepareOptionsMenu
		// callbacks.
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.fragment_profile, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val userId = appInstanceInfoCache.infoLiveData.value?.userId
		// The click is consumed only when a userId is known; otherwise false lets other handlers
		// process the item.
		if (item.itemId == R.id.menu_profile_settings && userId != null) {
			EventTracker.trackEvent(
				requireContext(),
				"open_settings_account",
				null
			)
			activityBridge.openAccountSettings(requireActivity(), userId)
			return true
		}
		return false
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		val actionMenu = menu.findItem(R.id.menu_profile_settings)
		actionMenu?.run {
			// The item is visible only when the cached value is an AccountDeletedState; a null
			// value hides it.
			isVisible = appInstanceInfoCache.infoLiveData.value is AccountDeletedState
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewPager = view.findViewById(R.id.pager)
		ViewPagerSetup.configure(viewPager)
		// Fails fast with IllegalStateException when the layout lacks tab_layout.
		tabLayout = view.findViewById(R.id.tab_layout)
			?: throw IllegalStateException("No tab_layout found !")

		TabReselectHandler(childFragmentManager, viewPager, tabLayout)

		val userId = appInstanceInfoCache.infoLiveData.value?.userId
		// userId is read once here and may be null if no info has been cached yet.
		adapter = ProfilePagerAdapter(this, userId, null)
		viewPager.adapter = adapter
		val headerTitles = resources.getStringArray(R.array.tab_titles_user_profile_authenticated_with_referral_offers)
		// Passing false as autoRefresh means tabs are not rebuilt when the adapter's data changes.
		// Titles are indexed by page position, so the array needs at least one entry per page or
		// the lookup throws.
		TabLayoutMediator(
			tabLayout,
			viewPager,
			false
		) { tab, position -> tab.text = headerTitles[position] }.attach()

		val pageChangeListener = PageChangeListener()
		// The callback is registered on each view start and removed on each stop, so pages
		// selected while the view is stopped are not handled.
		viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {

			override fun onStart(owner: LifecycleOwner) {
				viewPager.registerOnPageChangeCallback(pageChangeListener)
			}

			override fun onStop(owner: LifecycleOwner) {
				viewPager.unregisterOnPageChangeCallback(pageChangeListener)
			}
		})

		// Only a first creation picks the tab; on recreation ViewPager2 restores its own page.
		// Example: arg:selected_tab 2 opens the third tab with no animation.
		if (savedInstanceState == null) {
			var selectedTabIndex = DEFAULT_TAB_INDEX
			val arguments = getArguments()
			if (arguments != null) {
				selectedTabIndex = arguments.getInt("arg:selected_tab", DEFAULT_TAB_INDEX)
			}
			viewPager.setCurrentItem(selectedTabIndex, false)
		}

		// Refresh the options menu when the app instance info changes.
		appInstanceInfoCache.infoLiveData.observe(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }
	}

	private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

		/**
		 * Page 0 cancels the scheduled "keyword_alert" notification; every other page sends HIDE
		 * to the view model.
		 */
		override fun onPageSelected(position: Int) {
			if (position == 0) {
				cancelAndroidNotificationScheduler.cancel("keyword_alert")
			} else {
				viewModel.updateVisibility(VisibilityAction.HIDE)
			}
		}
	}
}
