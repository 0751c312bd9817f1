/*
 * Turns discussion metadata display models into rows built from the metadata layout. Setup
 * attaches a click listener to the group count container once per holder. Both binding entry
 * points go to bindMetadata, which first runs the parent's refresh-link binding, then tags the
 * item view with the thread id, then fills the group count text.
 */
package app.threaddetail

import android.view.View
import app.click.ViewHolderClickListener
import app.dispatch.Dispatcher
import app.displaymodel.DiscussionMetadataDisplayModel
import app.displaymodel.ThreadDisplayModel
import app.model.DisplayModel
import app.session.ViewTypeConfig
import app.text.TextBinder
import app.view.ThreadItemDelegate
import com.seldera.apps.android.R

class ThreadMetadataDelegate(
    dispatcher: Dispatcher, viewTypeConfig: ViewTypeConfig,
    val onItemClick: Function1<*, *>
) : ThreadItemDelegate(
    dispatcher,
    viewTypeConfig,
    R.layout.row_discussion_thread_metadata
) {
    override fun getViewType(): Int = R.id.view_type_metadata_discussion

    override fun wrapViewHolder(view: View): v2.c0_2 =
        ThreadMetadataViewHolder(view)

    override fun setupViewHolder(viewHolder: v2.c0_2) {
        val holder = viewHolder as ThreadMetadataViewHolder
        // The listener is attached in setup rather than in bind, so a holder keeps one listener no
        // matter how often it is rebound.
        holder.threadGroupCountContainer.setOnClickListener(
            ViewHolderClickListener(19, this, holder)
        )
    }

    /**
     * The casts narrow both arguments; a holder or model of another type throws
     * ClassCastException.
     */
    override fun bindRefreshLink(viewHolder: ThreadBaseViewHolder, displayModel: ThreadDisplayModel) {
        bindMetadata(viewHolder as ThreadMetadataViewHolder, displayModel as DiscussionMetadataDisplayModel)
    }

    override fun bind(viewHolder: v2.c0_2, displayModel: DisplayModel) {
        bindMetadata(
            viewHolder as ThreadMetadataViewHolder,
            displayModel as DiscussionMetadataDisplayModel
        )
    }

    fun bindMetadata(viewHolder: ThreadMetadataViewHolder, displayModel: DiscussionMetadataDisplayModel) {
        // super is named here so the parent's binding runs. Calling the override above would lead
        // back into this method and recurse without end.
        super.bindRefreshLink(viewHolder, displayModel)
        viewHolder.a.setTag(displayModel.threadId)

        TextBinder.bindFormattedText(viewHolder.threadGroupCount, displayModel.groupCount)
    }
}
