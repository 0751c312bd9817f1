/*
 * Builds one ViewDelegate on the row_user_action layout, either for real actions or for their
 * placeholders, as chosen once by isAction. bind fills the Holder's two text views. Placeholders
 * only get a grey background. Actions get a sentence, a formatted time, a click handler and a call
 * to onShown.
 */
package app.useraction

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.image.ImageLoader
import app.model.DisplayModel
import com.seldera.apps.android.R
import javax.inject.Inject
import presentation.useractions.UserActionModel

/** Makes the rows of a member's actions. */
class UserActionAdapterDelegateFactory @Inject constructor() {

    /**
     * The row of a [UserActionModel] (what the member did, on which thread, when; a tap gives it
     * to onClicked), or, when not [isAction], its grey placeholder.
     */
    fun createDelegate(
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
        onClicked: (UserActionModel) -> Unit,
        onShown: (UserActionModel) -> Unit,
        isAction: Boolean,
    ): ViewDelegate = object : ViewDelegate(R.layout.row_user_action) {

        // RecyclerView recycles holders per view type, so separate types keep a grey placeholder
        // holder from being reused for an action row.
        override val viewType = if (isAction) R.id.adapter_delegate_view_type_user_action else R.id.adapter_delegate_view_type_user_action_placeholder

        override fun wrapViewHolder(itemView: View) = Holder(itemView)

        override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
            viewHolder as Holder
            // Returns before the cast below, so a placeholder's display model may be of any type.
            if (!isAction) {
                val grey = ContextCompat.getColor(viewHolder.itemView.context, R.color.placeholder_color_start)
                viewHolder.text.setBackgroundColor(grey)
                viewHolder.date.setBackgroundColor(grey)
                return
            }
            val action = displayModel as UserActionModel
            val resources = viewHolder.itemView.resources
            viewHolder.text.text = if (action.comment == null) {
                resources.getString(R.string.user_action_thread_posted, action.threadTitle)
            } else {
                resources.getString(R.string.user_action_comment_posted, action.threadTitle, action.comment)
            }
            viewHolder.date.text = dateFormatter.format(action.time)
            // The listener is set on each bind, so a recycled row taps through to the action it
            // now shows.
            viewHolder.itemView.setOnClickListener { onClicked(action) }
            // Runs on every bind, so the same action is reported again each time its row is
            // rebound after scrolling.
            onShown(action)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.user_action_text)
        val date: TextView = view.findViewById(R.id.user_action_date)
    }
}
