package click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.reminder.ui.DelegatingAdapter
import reminder.ReminderType
import sheet.MenuHost
import thread.ThreadTitle

/** A row's tap, handed to its adapter's host with the row's tag; kind 1: a reminder option, 11: a menu entry. */
class HolderClickListener(
    private val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: DelegatingAdapter,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (adapter.delegate as ThreadTitle).onReminderOptionClicked(holder.itemView.tag as ReminderType)
            11 -> (adapter.delegate as MenuHost).onMenuEntryClicked(holder.itemView.tag as Int)
        }
    }
}
