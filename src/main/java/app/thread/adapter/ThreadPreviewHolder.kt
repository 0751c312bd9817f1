package app.thread.adapter

import android.view.View
import android.widget.TextView
import app.bridge.ObjectAdapter
import app.layout.staggered.ItemSource
import com.seldera.apps.android.R

/**
 * Views shared by both preview layouts. Each layout must contain thread_preview_image and
 * thread_preview_title.
 */
abstract class ThreadPreviewHolder(view: View) : ItemSource(view) {

    val thumbnail: ObjectAdapter = ObjectAdapter(R.id.thread_preview_image, view)

    val title: TextView = view.findViewById<TextView>(R.id.thread_preview_title)
}
