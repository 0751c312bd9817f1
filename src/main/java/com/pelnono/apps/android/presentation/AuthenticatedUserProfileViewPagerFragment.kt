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
import appinfo.AppInstanceInfoCache
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnono.presentation.base.VisibilityAction
import extensions.disableInsetHandlingOnViewPager2DrawerChild
import extensions.injectDependencies
import javax.inject.Inject
import mainscreen.MainViewModel
import model.AppInstanceInfo
import navigation.ActivityBridge
import notification.AndroidNotificationScheduler
import profile.UserProfilePagerAdapter
import tracking.EventTracker
import utils.setupTabLayout
import viewpager.TabSwitchable
import viewpager.ViewPagerHost

class AuthenticatedUserProfileViewPagerFragment : Fragment(R.layout.fragment_authenticated_user_profile_viewpager2), TabSwitchable, ViewPagerHost {

	private lateinit var viewPager: ViewPager2

	private lateinit var tabLayout: TabLayout

	/**
	 * The view model is scoped to the activity, so it is shared with it. The host must be a
	 * MainActivity, or the cast throws ClassCastException.
	 */
	private val viewModel: MainViewModel by viewModels(::requireActivity) { (requireActivity() as MainActivity).getViewModelFactory() }

	@Inject
	lateinit var appInstanceInfoCache: AppInstanceInfoCache

	@Inject
	lateinit var activityBridge: ActivityBridge

	@Inject
	lateinit var cancelAndroidNotificationScheduler: AndroidNotificationScheduler

	private lateinit var adapter: UserProfilePagerAdapter

	override fun getViewPager() = viewPager

	override fun attachTo(fragmentManager: FragmentManager) {
		super<ViewPagerHost>.attachTo(fragmentManager)
	}

	override fun switchToTab(position: Int) {
		getViewPager().setCurrentItem(position)
	}

	companion object {

		private const val DEFAULT_TAB_INDEX = 0
	}

	override fun onAttach(context: Context) {
		// The @Inject fields are filled here, before any later callback reads them.
		injectDependencies(this)
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked.
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.fragment_profile, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val userId = appInstanceInfoCache.info.d()?.userId
		// Without a user id the item is not handled, and false passes it on to other handlers.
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
			// Visibility follows the authenticated state. The observer at the end of onViewCreated
			// invalidates the menu when that state changes.
			isVisible = appInstanceInfoCache.info.d() is AppInstanceInfo.Authenticated
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewPager = view.findViewById(R.id.pager)
		disableInsetHandlingOnViewPager2DrawerChild(getViewPager())
		// This fails fast if the layout has no tab_layout.
		tabLayout = view.findViewById(R.id.tab_layout)
			?: throw IllegalStateException("No tab_layout found !")

		setupTabLayout(tabLayout, childFragmentManager, getViewPager())

		val userId = appInstanceInfoCache.info.d()?.userId
		adapter = UserProfilePagerAdapter(this, userId)
		getViewPager().adapter = adapter
		val headerTitles = resources.getStringArray(R.array.tab_titles_user_profile_authenticated)
		// Titles are indexed by page position, so the array needs at least as many entries as the
		// adapter has pages.
		TabLayoutMediator(
			tabLayout,
			getViewPager(),
			false
		) { tab, position -> tab.text = headerTitles[position] }.a()

		// One listener instance is shared, so both callbacks receive the same object.
		val pageChangeListener = PageChangeListener()
		lifecycle.a(object : DefaultLifecycleObserver {

			override fun c(owner: LifecycleOwner) {
				getViewPager().b(pageChangeListener)
			}

			override fun g(owner: LifecycleOwner) {
				getViewPager().f(pageChangeListener)
			}
		})

		// The initial tab is set only on first creation. On recreation the saved pager state keeps
		// its page.
		if (savedInstanceState == null) {
			var selectedTabIndex = DEFAULT_TAB_INDEX
			val arguments = getArguments()
			if (arguments != null) {
				// Missing arguments or a missing key fall back to tab 0.
				selectedTabIndex = arguments.getInt("arg:selected_tab", DEFAULT_TAB_INDEX)
			}
			getViewPager().d(selectedTabIndex, false)
		}

		// Refresh the options menu when the app instance info changes.
		appInstanceInfoCache.info.f(viewLifecycleOwner) { activity?.invalidateOptionsMenu() }
	}

	private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

		override fun c(position: Int) {
			// Page 0 cancels "keyword_alert" notifications. Every other page hides via the view
			// model.
			if (position == 0) {
				cancelAndroidNotificationScheduler.cancel("keyword_alert")
			} else {
				viewModel.updateVisibility(VisibilityAction.HIDE)
			}
		}
	}
}
