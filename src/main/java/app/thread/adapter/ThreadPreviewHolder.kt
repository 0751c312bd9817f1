/*
 * Base holder for preview cards that looks up the thumbnail and title views shared by deal and
 * feedback layouts.
 */
package app.thread.adapter

import android.view.View
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R

abstract class ThreadPreviewHolder(view: View) : ItemSource(view) {

    val thumbnail: ImageView = view.findViewById(R.id.thread_preview_image)

    val title: TextView = view.findViewById<TextView>(R.id.thread_preview_title)
}
