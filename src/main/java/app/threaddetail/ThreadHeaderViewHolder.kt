/*
 * Looks up the thread header row's title, sort label, new-comment badge and subscribe button once,
 * when the holder is created, so binding code reads them from fields instead of searching the view
 * tree.
 */
package app.threaddetail

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R

/**
 * View holder for the thread header item row.
 */
class ThreadHeaderViewHolder(view: View) : ItemSource(view) {
    val headerTitle: TextView = view.findViewById(R.id.header_title)
    val sortByText: TextView = view.findViewById(R.id.sort_by)
    val commentBadge: TextView = view.findViewById(R.id.comment_badge_new)
    val subscribeButton: ImageButton = view.findViewById(R.id.thread_subscribe_button)
}
