package app.threaddetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import app.logging.Logger
import app.logging.type.LogCategory
import com.seldera.apps.android.R
import com.pelnono.presentation.home.BottomItem

/**
 * Updates the toolbar title and elevation, and the bottom bar scrolling, for the selected [BottomItem].
 */
class ToolbarDelegate(
    private val activity: AppCompatActivity,
    toolbar: Toolbar,
    private val bottomBar: BottomBar,
    initialSelectedItem: BottomItem,
    savedInstanceState: Bundle?
) {

  private val toolbarContainer: View = activity.findViewById(R.id.toolbar_container)
  private val elevation = activity.resources.getDimension(R.dimen.toolbar_elevation)

  /**
   * Current selected item
   */
  var currentItem: BottomItem? = null

  init {

    // Installed first so the titles set below show in this toolbar.
    activity.setSupportActionBar(toolbar)

    // Restores the previously selected item
    var selectedItem = initialSelectedItem
    // Falls back to initialSelectedItem when there is no saved bundle or no stored item.
    if (savedInstanceState != null) {
      savedInstanceState.getBundle("state:toolbar_delegate")?.run {
        BundleCompat.getParcelable(this, "state:current_bottom_item", BottomItem::class.java)?.let {
          selectedItem = it
        }
      }
    }
    setSelectedItem(selectedItem)
  }

  private fun setSelectedItem(item: BottomItem) {
    // an item of the same kind as the current one is ignored
    currentItem?.let { current ->
      if (item::class == current::class) {
        Logger.log(LogCategory.LEGACY_KT, "ToolbarDelegate", "onItemSelected() ${item::class} is already the selected item.", null)
        return
      }
    }

    // Search is the only item with a scrollable bottom bar. Home, Inbox and Profile remove the
    // toolbar elevation, while Notifications and Search use toolbar_elevation.
    when (item) {
      is BottomItem.Home -> {
        activity.setTitle(R.string.bottom_item_title_home)
        toolbarContainer.elevation = 0f
        bottomBar.setScrollable(false)
      }
      BottomItem.Notifications -> {
        activity.setTitle(R.string.bottom_item_title_notifications)
        toolbarContainer.elevation = elevation
        bottomBar.setScrollable(false)
      }
      BottomItem.Search -> {
        activity.setTitle(R.string.bottom_item_title_search)
        toolbarContainer.elevation = elevation
        bottomBar.setScrollable(true)
      }
      is BottomItem.Inbox -> {
        activity.setTitle(R.string.bottom_item_title_inbox)
        toolbarContainer.elevation = 0f
        bottomBar.setScrollable(false)
      }
      is BottomItem.Profile -> {
        activity.setTitle(R.string.bottom_item_title_profile)
        toolbarContainer.elevation = 0f
        bottomBar.setScrollable(false)
      }
    }
    // Recorded only after the item has been applied, and never for an ignored duplicate.
    currentItem = item
  }

  /**
   * Applies the item on top of the back stack of [navigationState], the one whose fragment has just been shown, and
   * returns it for [navigationCallback] to apply in turn.
   */
  fun getToolbarDelegates(
    navigationState: BottomNavigationBackStackDelegate,
    navigationCallback: MainActivityHeaderDelegate
  ): BottomItem {
    val item = navigationState.itemBackStack.last()
    setSelectedItem(item)
    return item
  }

}
