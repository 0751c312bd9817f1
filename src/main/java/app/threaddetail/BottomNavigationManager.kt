/*
 * Keeps the main content container in step with a bottom navigation bar. Selecting an item stores
 * the outgoing fragment's saved state, so that item can later be rebuilt from it, then replaces
 * the fragment shown. Saved states live in a sparse array keyed by bottom item resource id, which
 * the constructor rebuilds from two parallel arrays in the saved instance bundle. When a
 * back-stack holder is given, each selection also updates its item stack. After the transaction
 * commits, the toolbar is rebuilt through the factory and the header delegate.
 */
package app.threaddetail

import android.os.Bundle
import android.util.SparseArray
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pelnono.presentation.home.MainViewPagerFragment as HomeFragment
import app.settings.SearchFragment
import com.seldera.apps.android.R
import com.pelnono.presentation.home.BottomItem

/**
 * When savedInstanceState is null, the constructor itself shows defaultDestination; otherwise the
 * content the fragment manager restored is left in place.
 */
class BottomNavigationManager(
    private val navigationState: BottomNavigationBackStackDelegate?,
    private val factory: ToolbarDelegate,
    private val resolver: MainActivityHeaderDelegate,
    private val fragmentManager: FragmentManager,
    defaultDestination: BottomItem,
    savedInstanceState: Bundle?,
) {

    /**
     * Fragment states keyed by bottom item resource id. The constructor fills it from the saved
     * bundle, and selectItem updates it when the outgoing fragment is one of the five known types.
     */
    val savedStates: SparseArray<Fragment.SavedState>

    init {

        // Ids and states come from one nested bundle as two parallel arrays; if the bundle or a
        // key is absent, the value is null and the array stays empty.
        val savedIds = savedInstanceState?.getBundle(FRAGMENT_MANAGER_SAVED_STATE_KEY)
            ?.getIntArray(FRAGMENT_SAVED_STATE_KEY)
        val savedStates = savedInstanceState
            ?.getBundle(FRAGMENT_MANAGER_SAVED_STATE_KEY)
            ?.let {
                BundleCompat.getParcelableArray(
                    it,
                    FRAGMENT_SAVED_STATE_VALUE_KEY,
                    Fragment.SavedState::class.java,
                )
            }
            ?.map { it as Fragment.SavedState }
            ?.toTypedArray()
        val fragmentSavedStateSparseArray: SparseArray<Fragment.SavedState> =
            SparseArray<Fragment.SavedState>().also { fragmentSavedStateSparseArray ->
                if (savedIds != null) {
                    if (savedStates != null) {
                        // If the lengths differ, ids would be paired with the wrong states, so
                        // nothing is restored; for example, 3 ids and 2 states leave the array
                        // empty.
                        if (savedIds.size != savedStates.size) return@also
                        for ((index, id) in savedIds.withIndex()) {
                            // The id at position i is paired with the state at position i.
                            fragmentSavedStateSparseArray.append(id, savedStates[index])
                        }
                    }
                }
            }
        this.savedStates = fragmentSavedStateSparseArray

        // After recreation the fragment manager restores the container by itself, so the default
        // item is selected only on a fresh start.
        if (savedInstanceState == null) {
            selectItem(defaultDestination)
        }

    }

    /**
     * Saves the outgoing fragment's state, builds the fragment for item, restores its state or
     * marks the item enabled, updates the back stack, then commits a replace whose commit callback
     * refreshes the toolbar.
     */
    fun selectItem(item: BottomItem) {

        // get current visible fragment, and save its state
        fragmentManager.findFragmentById(R.id.activity_main_content)?.let { currentFragment ->
            val stateFragment = fragmentManager.saveFragmentInstanceState(currentFragment)
            // saveFragmentInstanceState can return null; then nothing is written, and any older
            // entry for that item stays.
            if (stateFragment != null) {
                // Maps the outgoing fragment's class back to its bottom item id; a fragment of any
                // other class yields null, and its state is dropped.
                val type = when (currentFragment) {
                    is HomeFragment -> R.id.bottom_item_home
                    is NotificationsFragment -> R.id.bottom_item_notifications
                    is SearchFragment -> R.id.bottom_item_search
                    is InboxFragment -> R.id.bottom_item_inbox
                    is UserProfileFragment -> R.id.bottom_item_profile
                    else -> null
                }
                if (type != null) {
                    savedStates.put(type, stateFragment)
                }
            }
        }

        // obtain a new instance of the requested fragment
        val newFragment: Fragment = when (item) {
            is BottomItem.Home -> {
                // Tab, time frame and tracking data travel as arguments on a new instance each
                // time; only the saved view state comes from savedStates.
                HomeFragment().apply {
                    arguments = bundleOf(
                        "arg:selected_tab" to item.tabPosition,
                        "arg:time_frame" to item.timeFrame,
                        "arg:extra_tracking_information" to item.extraTrackingInformation,
                    )
                }
            }

            BottomItem.Notifications -> NotificationsFragment(0)
            BottomItem.Search -> {
                SearchFragment()
            }

            is BottomItem.Inbox -> {
                InboxFragment().apply {
                    arguments = bundleOf(
                        "arg:selected_tab" to item.selectedTabIndex,
                        "arg:extra_tracking_information" to item.extraTrackingInformation,
                    )
                }
            }

            is BottomItem.Profile -> {
                UserProfileFragment().apply {
                    arguments = bundleOf(
                        "arg:selected_tab" to item.selectedTabIndex,
                        "arg:extra_tracking_information" to item.extraTrackingInformation,
                    )
                }
            }
        }

        // If fragment is enabled, it must have its state restored
        if (item.enabled) {
            // Looks up by item.itemId, so a state is found only when that id equals the resource
            // id used as the key when saving; with no entry, the lookup gives null.
            newFragment.setInitialSavedState(savedStates.get(item.itemId))
        } else {
            // fragment will be added now, so next time it can be restored without enabling
            // explicitly
            item.enabled = true
        }

        // Home resets the stack to just itself. Any other item replaces the top entry when there
        // is more than one, or else rebuilds the stack as rootItem then item. For example, from
        // [Home], Inbox gives [rootItem, Inbox], and then Search gives [rootItem, Search].
        navigationState?.let {
            when (item) {
                is BottomItem.Home -> {
                    it.itemBackStack.apply {
                        clear()
                        addLast(item)
                    }
                }

                else -> {
                    it.itemBackStack.apply {
                        if (size > 1) {
                            removeLast()
                            addLast(item)
                        } else {
                            clear()
                            addLast(it.rootItem)
                            addLast(item)
                        }
                    }
                }
            }
        }

        fragmentManager.beginTransaction().apply {
            replace(R.id.activity_main_content, newFragment)
            // Runs after the transaction is committed, so the toolbar is rebuilt with the new
            // fragment in place. Each branch makes the same call, and each does nothing without a
            // back-stack holder.
            runOnCommit {
                when (item) {
                    is BottomItem.Home -> {
                        if (navigationState != null) {
                            val delegates = factory.getToolbarDelegates(
                                navigationState = navigationState,
                                navigationCallback = resolver
                            )
                            resolver.updateToolbar(delegates)
                        }
                    }

                    is BottomItem.Inbox -> {
                        if (navigationState != null) {
                            val delegates = factory.getToolbarDelegates(
                                navigationState = navigationState,
                                navigationCallback = resolver
                            )
                            resolver.updateToolbar(delegates)
                        }
                    }

                    BottomItem.Notifications -> {
                        if (navigationState != null) {
                            val delegates = factory.getToolbarDelegates(
                                navigationState = navigationState,
                                navigationCallback = resolver
                            )
                            resolver.updateToolbar(delegates)
                        }
                    }

                    is BottomItem.Profile -> {
                        if (navigationState != null) {
                            val delegates = factory.getToolbarDelegates(navigationState = navigationState, navigationCallback = resolver)
                            resolver.updateToolbar(delegates)
                        }
                    }

                    BottomItem.Search -> {
                        if (navigationState != null) {
                            val delegates = factory.getToolbarDelegates(
                                navigationState = navigationState,
                                navigationCallback = resolver
                            )
                            resolver.updateToolbar(delegates)
                        }
                    }
                }
            }
        }.commit()
    }

    /**
     * Keys of the nested bundle read in the constructor: one holds the int array of item ids, the
     * other the parcelable array of states at the same positions.
     */
    companion object {

        private const val FRAGMENT_MANAGER_SAVED_STATE_KEY =
            "state:bottom_navigation_fragment_manager"
        private const val FRAGMENT_SAVED_STATE_KEY = "state:fragment_saved_state_keys"
        private const val FRAGMENT_SAVED_STATE_VALUE_KEY = "state:fragment_saved_state_values"
    }
}
