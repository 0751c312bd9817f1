package app.threaddetail

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.core.os.BundleCompat
import com.pelnono.presentation.home.BottomItem

/**
 * Keeps the back stack of bottom items, which [BottomNavigationManager] fills: [rootItem] with at most one other item
 * on top. Back from the top item selects the one below it again; back with a single item leaves the screen.
 */
class BottomNavigationBackStackDelegate(
    private val viewDelegate: BottomNavigationViewDelegate,
    val rootItem: BottomItem,
    savedInstanceState: Bundle?
) {

    val itemBackStack = ArrayDeque<BottomItem>()

    init {
        savedInstanceState?.getBundle("state:bottom_navigation_back_stack_delegate")
            ?.let { BundleCompat.getParcelableArray(it, "state:item_back_stack", BottomItem::class.java) }
            ?.forEach { itemBackStack.addLast(it as BottomItem) }

        viewDelegate.navigationView.findViewTreeOnBackPressedDispatcherOwner()?.let { owner ->
            val dispatcher = owner.onBackPressedDispatcher
            dispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (itemBackStack.size > 1) {
                        itemBackStack.removeLast()
                        val previousItem = itemBackStack.last()
                        viewDelegate.currentItem = previousItem
                        viewDelegate.navigationView.selectedItemId = previousItem.itemId
                    } else {
                        // Passed on to the callbacks below, down to the activity's own back handling.
                        isEnabled = false
                        dispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            })
        }
    }
}
