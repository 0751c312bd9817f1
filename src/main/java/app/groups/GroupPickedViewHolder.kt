/*
 * Caches the views of a selectable group row, looked up by id when the holder is built. The picked
 * marker is shown or hidden by MultiTypeAdapterDelegate.
 */
package app.groups

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.seldera.apps.android.R

class GroupPickedViewHolder(itemView: View) : ViewHolder(itemView) {

    val image: ImageView = itemView.findViewById(R.id.item_group_image)
    val name: TextView = itemView.findViewById(R.id.item_group_name)
    val threadCount: TextView = itemView.findViewById(R.id.item_group_thread_count)
    val picked: ImageView = itemView.findViewById(R.id.item_group_picked)

}
