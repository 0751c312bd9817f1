package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R

/** The place of the thread's keyword suggestions while they load: its root view is the block. */
class KeywordPlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val placeholder = PlaceholderStyler()
}

/** The title row of a section of the thread detail. */
class ThreadDetailHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.text)
}
