/*
 * Looks up the image and title views that every thread preview row shares, so each subclass layout
 * must contain both IDs.
 */
package app.threaddetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

abstract class ThreadPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.pepper_activity_thread_preview_image)
    val titleView: TextView = view.findViewById(R.id.pepper_activity_thread_preview_title)
}
