/*
 * Shows or hides the main screen's header and switches the navigator on or off to match the
 * selected bottom-navigation item. Construction first ties the header to the profile account
 * LiveData, then restores the selected item from saved state and applies it. Later selections go
 * through onItemSelected or updateToolbar, and selectedItem remembers the last one so that repeats
 * are skipped.
 */
package app.threaddetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import app.logging.Logger
import app.logging.type.LogCategory
import app.navigation.Navigator
import app.userprofile.UserProfileController
import app.userprofile.UserProfileViewModel
import com.seldera.apps.android.R
import com.pelnono.presentation.home.BottomItem

class MainActivityHeaderDelegate(
    activity: AppCompatActivity,
    val navigator: Navigator,
    currentSelectedItem: BottomItem,
    savedInstanceState: Bundle?
) {
    val headerView: View = activity.findViewById(R.id.header_container)
    var selectedItem: BottomItem? = null

    init {
        // The profile tab's header shows the member that its content was last refreshed with.
        val memberHeader = N8.MemberHeader(activity, headerView as android.view.ViewGroup, "own_user_profile")
        (navigator.content as UserProfileViewModel).account.observe(activity) { account ->
            memberHeader.bind(account)
            // A member who signs in or out on the profile tab gets or loses their profile header.
            if (selectedItem is BottomItem.Profile) navigator.setActive(true)
        }

        // The saved bundle takes priority over the constructor argument. A missing bundle, key or
        // value falls back to currentSelectedItem.
        val initialSelectedItem = savedInstanceState?.getBundle("state:main_activity_header_delegate")?.let {
            BundleCompat.getParcelable(it, "state:current_bottom_item", BottomItem::class.java)
        } ?: currentSelectedItem

        onItemSelected(initialSelectedItem)
    }

    fun onItemSelected(item: BottomItem) {
        val currentSelectedItem = selectedItem

        // Repeats are detected by class rather than equality, so a second Inbox item with
        // different data still counts as already selected.
        if (currentSelectedItem != null && item.javaClass == currentSelectedItem.javaClass) {
            Logger.log(
                LogCategory.LEGACY_KT,
                "MainActivityHeaderDelegate",
                "onItemSelected() ${item::class} is already the selected item.",
                null
            )
        } else {
            val hideToolbar = when (item) {
                is BottomItem.Home,
                BottomItem.Notifications,
                BottomItem.Search,
                is BottomItem.Inbox -> true
                else -> false
            }

            // Items that neither hide the toolbar nor are Profile leave header visibility and
            // navigator state as they were, but still become selectedItem.
            if (hideToolbar) {
                headerView.visibility = View.GONE
                navigator.setActive(false)
            } else if (item is BottomItem.Profile) {
                headerView.visibility = View.VISIBLE
                navigator.setActive(true)

                (navigator.content as UserProfileController).refresh()
            }

            selectedItem = item
        }
    }

    /** Brings the header in step with the item the toolbar has just applied. */
    fun updateToolbar(item: BottomItem) {
        onItemSelected(item)
    }
}
