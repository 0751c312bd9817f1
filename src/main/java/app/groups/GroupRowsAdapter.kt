package app.groups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/**
 * Rows of groups (id, title, thread count or null), each an item_selectable_group; the row of
 * pickedId is marked. A row tapped is handed to onClick.
 */
class GroupRowsAdapter(
    private val rows: List<Triple<Long, String, Int?>>,
    private val pickedId: Long?,
    private val onClick: (Long, String) -> Unit,
) : RecyclerView.Adapter<GroupPickedViewHolder>() {

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupPickedViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_selectable_group, parent, false))

    override fun onBindViewHolder(holder: GroupPickedViewHolder, position: Int) {
        val (groupId, title, threadCount) = rows[position]
        holder.name.text = title
        holder.threadCount.text = threadCount?.let {
            holder.itemView.resources.getQuantityString(R.plurals.group_thread_count, it, it)
        }
        holder.picked.visibility = if (groupId == pickedId) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(groupId, title) }
    }
}
