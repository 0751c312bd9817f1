/*
 * Holds the title, description and image views of the thread submission header row.
 */
package app.thread.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R

class SubmissionHeaderHolder(view: View) : ItemSource(view) {

    val title: TextView = view.findViewById<TextView>(R.id.item_thread_submission_header_title)

    val description: TextView = view.findViewById<TextView>(R.id.item_thread_submission_header_description)

    val image: ImageView = view.findViewById<ImageView>(R.id.item_thread_submission_header_image)
}
