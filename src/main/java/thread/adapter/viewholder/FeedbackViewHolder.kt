/*
 * Looks up a feedback row's card header views once, when the holder is made.
 */
package thread.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FeedbackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = ThreadHeaderBinding(view)
}
