/*
 * Holds the shared wrapping and binding of reply-list thread previews for two kinds of host
 * delegate. The chosen constructor fixes the layout, sets variant to 0 for a ThreadDelegate or 1
 * for a FeedbackThreadSuggestionDelegate, and stores the host. wrapViewHolder and bind both branch
 * on that variant, so the holder type created must match the one bind casts to. Both branches bind
 * the thread through the host as a ThreadPreviewBinder and set the label text.
 */
package app.threaddetail

import android.view.View
import app.adapter.model.DisplayModel
import app.layout.staggered.ItemSource
import app.thread.PreviewDelegate
import app.thread.ReplyPreviewModel
import app.userprofile.setTextModel
import com.seldera.apps.android.R

abstract class ReplyPreviewDelegate : PreviewDelegate {

    val variant: Int
    val delegateHost: ThreadPreviewBinder

    constructor(c: ThreadDelegate) : super(
        R.layout.row_deal_reply_list_thread_preview,
        c,
    ) {
        variant = 0
        delegateHost = c
    }

    constructor(f: FeedbackThreadSuggestionDelegate) : super(
        R.layout.row_discussion_feedback_reply_list_thread_preview,
        f,
    ) {
        variant = 1
        delegateHost = f
    }

    final override fun wrapViewHolder(view: View): ItemSource {
        // Variant 0 builds a FeedbackPreviewViewHolder around a DealPreviewViewHolder. Any other
        // value builds a ThreadPreviewViewHolder with FeedbackPreviewViews.
        when (variant) {
            0 -> {
                // The cast only asserts the host type, and a mismatch throws a ClassCastException.
                this.delegateHost as ThreadDelegate
                return FeedbackPreviewViewHolder(
                    view = view,
                    dealPreviewViewHolder = DealPreviewViewHolder(view),
                )
            }
            else -> {
                this.delegateHost as FeedbackThreadSuggestionDelegate
                return ThreadPreviewViewHolder(
                    view,
                    FeedbackPreviewViews(view)
                )
            }
        }
    }

    final override fun bind(holder: ItemSource, model: DisplayModel) {
        when (variant) {
            0 -> {
                holder as FeedbackPreviewViewHolder
                model as ReplyPreviewModel
                holder.previewViews().also { views ->
                    val deal = model.thread()
                    (host as ThreadPreviewBinder).bindThread(views, deal)
                    holder.imageView.setTextModel(model.label())
                }
            }
            else -> {
                holder as ThreadPreviewViewHolder
                model as ReplyPreviewModel
                holder.previewViews().also { views ->
                    val deal = model.thread()
                    (host as ThreadPreviewBinder).bindThread(views, deal)
                    holder.imageView.setTextModel(model.label())
                }
            }
        }
    }
}
