package app.threaddetail

import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldera.apps.android.R
import com.pelnono.presentation.home.BottomItem

/**
 * Selects the tabs of the bottom navigation view, and passes each selected or reselected tab on as its [BottomItem]:
 * [currentItem] when it belongs to that tab (an item set from outside, as from a new intent), else the tab's default
 * item, [homeItem] for home.
 */
class BottomNavigationViewDelegate(
    val navigationView: BottomNavigationView,
    private val onItemSelected: (BottomItem) -> Unit,
    val onItemReselected: (BottomItem) -> Unit,
    private val homeItem: BottomItem.Home,
    initialSelectedItem: BottomItem,
    savedInstanceState: Bundle?
) {

    /** The item of the selected tab. */
    var currentItem: BottomItem = initialSelectedItem

    init {
        // After recreation the view restores its own selection. Selected before the listeners are set, so the first
        // content is left to BottomNavigationManager.
        if (savedInstanceState == null) {
            navigationView.selectedItemId = initialSelectedItem.itemId
        }
        navigationView.setOnItemSelectedListener { menuItem ->
            currentItem = itemFor(menuItem.itemId)
            onItemSelected(currentItem)
            true
        }
        navigationView.setOnItemReselectedListener { menuItem ->
            onItemReselected(itemFor(menuItem.itemId))
        }
    }

    private fun itemFor(menuItemId: Int): BottomItem {
        if (currentItem.itemId == menuItemId) {
            return currentItem
        }
        return when (menuItemId) {
            R.id.bottom_item_search -> BottomItem.Search
            R.id.bottom_item_notifications -> BottomItem.Notifications
            R.id.bottom_item_inbox -> BottomItem.Inbox()
            R.id.bottom_item_profile -> BottomItem.Profile()
            else -> homeItem
        }
    }
}
