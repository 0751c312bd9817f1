/*
 * Caches the image, name and thread-count views of a group row, found by id at construction. It
 * matches GroupPickedViewHolder without the picked marker.
 */
package app.groups

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.seldera.apps.android.R

class GroupViewHolder(itemView: View) : ViewHolder(itemView) {

    val image: ImageView = itemView.findViewById(R.id.item_group_image)
    val name: TextView = itemView.findViewById(R.id.item_group_name)
    val threadCount: TextView = itemView.findViewById(R.id.item_group_thread_count)

}
