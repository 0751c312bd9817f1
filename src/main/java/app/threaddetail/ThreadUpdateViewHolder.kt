/*
 * Holds the views of a thread update row. The two count views are searched inside
 * updateCountContainer rather than the whole row, so they must be its descendants.
 * ThreadClickListener reads the tags of itemView and updateCountContainer.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class ThreadUpdateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerView: TextView = view.findViewById(R.id.thread_update_header)
    val createdView: TextView = view.findViewById(R.id.thread_update_created)
    val contentView: TextView = view.findViewById(R.id.thread_update_content)
    val dividerView: View = view.findViewById(R.id.thread_update_divider)
    val updateCountContainer: View = view.findViewById(R.id.thread_update_update_count_container)
    val otherUpdatesView: TextView = updateCountContainer.findViewById(R.id.thread_update_other_updates)
    val updateCountView: TextView = updateCountContainer.findViewById(R.id.thread_update_update_count)
}
