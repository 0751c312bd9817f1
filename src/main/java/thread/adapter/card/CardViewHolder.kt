/*
 * Card row holder that binds its view through a FeedbackViewHolder over it.
 */
package thread.adapter.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import thread.adapter.viewholder.FeedbackViewHolder

class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val feedbackHolder = FeedbackViewHolder(view)
}
