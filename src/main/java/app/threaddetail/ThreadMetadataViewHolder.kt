/*
 * Holds the metadata row's group count container and label, each found by id once when the holder
 * is created.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

class ThreadMetadataViewHolder(view: View) : ThreadBaseViewHolder(view) {
    val threadGroupCountContainer: View = view.findViewById(R.id.thread_group_count_container)
    val threadGroupCount: TextView = view.findViewById(R.id.thread_group_count)
}
