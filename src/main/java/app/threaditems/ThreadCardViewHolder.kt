package app.threaditems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/** The views of a thread card; the delegate hides the buttons its list has no action for. */
class ThreadCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.thread_card_image)
    val title: TextView = view.findViewById(R.id.thread_card_title)
    val subtitle: TextView = view.findViewById(R.id.thread_card_subtitle)
    val temperature: TextView = view.findViewById(R.id.thread_card_temperature)
    val meta: TextView = view.findViewById(R.id.thread_card_meta)
    val voteDown: View = view.findViewById(R.id.thread_card_button_vote_down)
    val voteUp: View = view.findViewById(R.id.thread_card_button_vote_up)
    val comments: TextView = view.findViewById(R.id.thread_card_button_comments)
    val save: TextView = view.findViewById(R.id.thread_card_button_save)
    val getDeal: View = view.findViewById(R.id.thread_card_button_get_deal)
    val hidePinned: View = view.findViewById(R.id.thread_card_button_hide)

    /** The thread bound last, which the buttons act on. */
    var thread: ThreadCard? = null
}
