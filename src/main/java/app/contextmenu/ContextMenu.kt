package app.contextmenu

import com.pelnono.bottomsheet.BottomSheet

/**
 * A row's context menu: its title and menu resource, the sheet that shows them, and onResult,
 * given the request key and the result (the tapped item's id) when an item is tapped.
 */
class ContextMenu(
    val title: Int,
    val menu: Int,
    header: Any?,
    val onResult: Function2<Any?, Any?, Any?>,
    onDismiss: Any?,
    val sheet: BottomSheet,
    icon: Any?,
    tag: Any?,
)
