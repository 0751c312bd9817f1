/*
 * Shows the signed-in member's profile as tabs. onViewCreated wires a ViewPager2 to a
 * ProfilePagerAdapter built from the session's user id and the tracking argument, attaches tab
 * titles, posts a pending action and picks the start tab. It then watches the session to refresh
 * the menu and view model, and adds itself as menu provider for the view's lifetime. Injection in
 * onAttach must come before onViewCreated, which reads the injected fields.
 */
package app.threaddetail

import bridge.ActivityBridge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.seldera.apps.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.userprofile.UserProfileViewModel
import com.pelnono.presentation.model.AccountDeletedState
import javax.inject.Inject

/**
 * Displays the current user's profile, one child fragment per tab.
 *
 * The following [arguments][Fragment.getArguments] can be used to customize the behavior, all optional.
 * - `arg:selected_tab`: which tab to select by default,
 * - `arg:extra_tracking_information`: tracking information passed on to the tabs
 *
 */
class UserProfileFragment : Fragment(R.layout.fragment_viewpager2_tablayout_light), LoaderHost, MenuProvider {
  override lateinit var viewPager: ViewPager2
  private lateinit var tabLayout: TabLayout
  private lateinit var adapter: ProfilePagerAdapter

  /**
   * Scoped to the activity, so other fragments of it share the instance; the factory is read
   * lazily on first access, after injection.
   */
  private val viewModel: UserProfileViewModel by activityViewModels { viewModelFactory }

  @Inject
  lateinit var appInstanceInfoCache: AppInstanceInfoCache

  @Inject
  lateinit var activityBridge: ActivityBridge

  @Inject
  lateinit var viewModelFactory: ViewModelFactory

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    viewPager = view.findViewById(R.id.pager)
    LazyFactory.attach(viewPager)
    tabLayout = view.findViewById(R.id.tab_layout) ?: throw IllegalStateException("No tab_layout found !")
    ProfileTabBinder(childFragmentManager, viewPager, tabLayout)
    val trackingInformation = arguments?.getString("arg:extra_tracking_information")

    // A null user id leaves the adapter with only two tabs.
    val user = appInstanceInfoCache.currentSession().userId
    adapter = ProfilePagerAdapter(this, user, trackingInformation)
    viewPager.adapter = adapter

    TabLayoutMediator(
      tabLayout,
      viewPager,
      TabTitleFactory(
        5,
        resources.getStringArray(R.array.tab_titles_user_profile_authenticated_with_referral_offers)
      )
    ).attach()

    MainThread.post(PendingActionRunnable(this, PendingAction(this, 3)))

    // Applied only on a fresh start; after a restore the pager's own state decides the page. A
    // missing argument selects position 0.
    if (savedInstanceState == null) {
      viewPager.setCurrentItem(arguments?.getInt("arg:selected_tab", 0) ?: 0, false)
    }

    // Any session change rebuilds the menu, so onPrepareMenu re-checks the settings item, and the
    // header shows the member as the session now holds them (such as an edited profile).
    appInstanceInfoCache.sessionState.observe(viewLifecycleOwner) {
      requireActivity().invalidateMenu()
      viewModel.refresh()
    }

    requireActivity().addMenuProvider(this, viewLifecycleOwner)
  }

  override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    menuInflater.inflate(R.menu.fragment_profile, menu)
  }

  /**
   * The settings item is shown only while the session is an AccountDeletedState; a missing item is
   * ignored.
   */
  override fun onPrepareMenu(menu: Menu) {
    val item = menu.findItem(R.id.menu_profile_settings)
    if (item != null) {
      item.isVisible = appInstanceInfoCache.currentSession() is AccountDeletedState
    }
  }

  /**
   * Returns true only for the settings item with a non-null user id, which starts the edition
   * activity with that id. Everything else returns false, so other providers may handle it.
   */
  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    val own = appInstanceInfoCache.currentSession().userId
    when (menuItem.itemId) {
      R.id.menu_profile_settings -> {
        if (own != null) {
          val context: Context = requireActivity()
          val intent = Intent(context, com.pelnono.apps.android.app.activity.AdvancedUserProfileEditionActivity::class.java)
          intent.putExtra("com.seldera.apps.android.extra:user_id", own)
          context.startActivity(intent)
          return true
        }
      }
    }
    return false
  }

  override fun onAttach(context: Context) {
    // Runs before super.onAttach, so the fields are set before the fragment goes any further.
    injectArguments(this)
    super.onAttach(context)
  }

}
