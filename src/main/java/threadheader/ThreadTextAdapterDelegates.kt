package threadheader

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.model.DisplayModel
import com.seldera.apps.android.R
import threadcontent.ThreadContentItem
import threadkind.ThreadKind

/** A thread's description, its HTML with links that open through onLinkClicked's host. */
class ThreadDescriptionAdapterDelegate(private val kind: ThreadKind) : ViewDelegate(R.layout.row_thread_detail_description) {

    override val viewType: Int = View.generateViewId()

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder.itemView as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val description = (displayModel as ThreadContentItem).thread.description.orEmpty()
        (viewHolder.itemView as TextView).text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    }
}

/** Who posted the thread and when. */
class ThreadMetadataAdapterDelegate(private val kind: ThreadKind, private val dateFormatter: DateFormatter) :
    ViewDelegate(R.layout.row_thread_detail_metadata) {

    override val viewType: Int = View.generateViewId()

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val thread = (displayModel as ThreadContentItem).thread
        val context = viewHolder.itemView.context
        (viewHolder.itemView as TextView).text = context.getString(
            R.string.thread_detail_posted_by, thread.username ?: "", dateFormatter.format(thread.publishedAt)
        )
    }
}
