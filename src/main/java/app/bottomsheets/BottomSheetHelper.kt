package app.bottomsheets

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.contextmenu.ContextMenu
import com.pelnono.bottomsheet.BottomSheet

/** Shows context menus as sheets. */
object BottomSheetHelper {
    /** Shows the menu's sheet; its result goes to the menu's onResult while owner is started. */
    @JvmStatic
    fun show(fragmentManager: FragmentManager, owner: LifecycleOwner, menu: ContextMenu) {
        fragmentManager.setFragmentResultListener(BottomSheet.REQUEST_KEY, owner) { key, result -> menu.onResult.invoke(key, result) }
        menu.sheet.arguments = bundleOf(BottomSheet.ARG_TITLE to menu.title, BottomSheet.ARG_MENU to menu.menu)
        menu.sheet.show(fragmentManager, "ContextMenu")
    }
}
