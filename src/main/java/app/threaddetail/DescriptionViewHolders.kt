package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/** The description of a discussion or feedback thread: its text. */
open class DiscussionDescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.thread_detail_description_text)
}

/** The description of a deal or voucher, drawn as a discussion's is. */
class DealDescriptionViewHolder(view: View) : DiscussionDescriptionViewHolder(view)
