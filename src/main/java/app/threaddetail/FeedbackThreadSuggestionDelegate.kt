/*
 * Renders discussion feedback suggestions as RecyclerView rows on top of ThreadDelegate. The
 * thickBorder flag picks the layout once, at construction, while mode picks the view type, the
 * theme and the comment-count formatting. Both bind entry points end in bindFeedbackPreview, which
 * first runs the base title, image and tag binding and then fills the feedback-specific fields.
 */
package app.threaddetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.image.ImageLoader as Dispatcher
import app.text.bindText
import app.thread.model.UserCodeDisplayModel
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.DiscussionFeedbackDisplayModel

class FeedbackThreadSuggestionDelegate(
    threadActions: Dispatcher,
    onItemClick: ((Any?) -> Unit)?,
    onClick: ((Any?) -> Unit)?,
    thickBorder: Boolean,
    val mode: Int
) : ThreadDelegate(
    if (thickBorder) R.layout.col_suggestion_discussion_feedback_thread_with_thick_border else R.layout.col_suggestion_discussion_feedback_thread,
    threadActions,
    onItemClick,
    onClick
) {
    override fun wrapViewHolder(view: View): RecyclerView.ViewHolder = FeedbackPreviewViewHolder(view)

    /**
     * Mode 0 gives the normal view type; every other value gives the expired one.
     */
    override val viewType: Int get() = when (mode) {
        0 -> R.id.adapter_delegate_view_type_thread_discussion_feedback_suggestion
        else -> R.id.adapter_delegate_view_type_thread_discussion_feedback_suggestion_expired
    }

    /**
     * Only mode 1 gets the expired theme overlay; every other mode, 0 included, uses the base
     * theme.
     */
    override fun createContext(parent: ViewGroup): Context = when (mode) {
        1 -> ContextThemeWrapper(parent.context, R.style.ThemeOverlay_Pepper_Expired)
        else -> super.createContext(parent)
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        // The casts require the adapter to route only DiscussionFeedbackDisplayModel items here;
        // any other model or holder throws ClassCastException.
        bindFeedbackPreview(viewHolder as FeedbackPreviewViewHolder, displayModel as DiscussionFeedbackDisplayModel)
    }

    override fun bindThread(viewHolder: ThreadPreviewViewHolder, displayModel: UserCodeDisplayModel) {
        bindFeedbackPreview(viewHolder as FeedbackPreviewViewHolder, displayModel as DiscussionFeedbackDisplayModel)
    }

    fun bindFeedbackPreview(viewHolder: FeedbackPreviewViewHolder, displayModel: DiscussionFeedbackDisplayModel) {
        // Calls the base version directly, because calling bindThread would dispatch back to the
        // override above and recurse without end.
        super.bindThread(viewHolder, displayModel)

        viewHolder.posterNameView.bindText(displayModel.posterName) { text ->
            displayModel.formatPosterName(text)
        }

        viewHolder.commentCountView.bindText(displayModel.commentCount) { text ->
            displayModel.formatCommentCount(text, mode)
        }
    }
}
