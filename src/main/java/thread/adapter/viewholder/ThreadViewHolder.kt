/*
 * Holds a discussion row's views, each looked up once on creation: the card header, title,
 * subtitle and save button.
 */
package thread.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class ThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = ThreadHeaderBinding(view)
    /**
     * This is the same view as binding.title, since both are found by the same id.
     */
    val titleView: TextView = view.findViewById(R.id.thread_card_title)
    val infoView: TextView = view.findViewById(R.id.thread_card_subtitle)
    val actionBinding = ActionBinding(view)

    class ActionBinding(view: View) {
        val button: TextView = view.findViewById(R.id.thread_card_button_save)
    }
}
