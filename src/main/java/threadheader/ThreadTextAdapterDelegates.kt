/*
 * Draws the thread detail's metadata row as a single text line with the poster's name and the
 * formatted publish date. When the thread has a user id, tapping the row opens that user's
 * profile.
 */
package threadheader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.common.ProfileIntents
import app.model.DisplayModel
import com.seldera.apps.android.R
import threadcontent.ThreadContentItem
import threadkind.ThreadKind

/** Who posted the thread and when. */
class ThreadMetadataAdapterDelegate(private val kind: ThreadKind, private val dateFormatter: DateFormatter) :
    ViewDelegate(R.layout.row_thread_detail_metadata) {

    /**
     * The view type is a new generated id for each instance.
     */
    override val viewType: Int = View.generateViewId()

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    /**
     * The row's root view must itself be a TextView. A null username shows as an empty name. When
     * userId is null, null is passed as the listener, which clears any listener left by a previous
     * thread on a recycled row.
     */
    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val thread = (displayModel as ThreadContentItem).thread
        val context = viewHolder.itemView.context
        (viewHolder.itemView as TextView).text = context.getString(
            R.string.thread_detail_posted_by, thread.username ?: "", dateFormatter.format(thread.publishedAt)
        )
        // The author's name opens their profile.
        viewHolder.itemView.setOnClickListener(thread.userId?.let { userId ->
            View.OnClickListener { context.startActivity(ProfileIntents.createIntent(context, userId, null, null, false)) }
        })
    }
}
