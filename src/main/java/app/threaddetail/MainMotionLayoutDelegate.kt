/*
 * Enables or disables the toolbar's MotionLayout transition to match the selected
 * bottom-navigation item. The transition is fetched once at construction. The first state comes
 * from the saved bundle if one is present, otherwise from the constructor argument, and each later
 * selection goes through updateTransition.
 */
package app.threaddetail

import android.os.Bundle
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.MotionScene
import androidx.core.os.BundleCompat
import com.seldera.apps.android.R
import com.pelnono.presentation.home.BottomItem

class MainMotionLayoutDelegate(
    val motionLayout: MotionLayout,
    currentSelectedItem: BottomItem,
    savedInstanceState: Bundle?
) {
    var selectedItem: BottomItem? = null

    val toolbarTransition: MotionScene.Transition = motionLayout.getTransition(R.id.transition_toolbar)

    init {
        val initialSelectedItem = savedInstanceState?.getBundle("state:main_motion_layout_delegate")?.let {
            BundleCompat.getParcelable(it, "state:current_bottom_item", BottomItem::class.java)
        } ?: currentSelectedItem

        updateTransition(initialSelectedItem)
    }

    fun updateTransition(item: BottomItem) {
        // Home and Profile allow the toolbar transition, while Inbox, Notifications and Search
        // lock it. Any other item keeps the current state but is still recorded as selectedItem.
        when (item) {
            is BottomItem.Home,
            is BottomItem.Profile -> {
                toolbarTransition.isEnabled = true
            }
            is BottomItem.Inbox -> {
                toolbarTransition.isEnabled = false
            }
            BottomItem.Notifications,
            BottomItem.Search -> {
                toolbarTransition.isEnabled = false
            }
            else -> Unit
        }
        selectedItem = item
    }
}
