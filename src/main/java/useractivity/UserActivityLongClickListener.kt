/*
 * Handles long clicks on a user activity row. It reads the row's data holder from the item tag,
 * passes it to the callback stored in the adapter's itemWidthComputer, and returns true to consume
 * the event.
 */
package useractivity

import android.view.View
import callback.ClickCallback

class UserActivityLongClickListener(
    val adapter: UserActivityAdapterDelegate,
    val viewHolder: UserActivityViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val itemTag = viewHolder.itemView.tag
        val itemModel = itemTag as UserActivityDataHolder
        (adapter.itemWidthComputer as ClickCallback).invoke(itemModel)
        return true
    }
}
