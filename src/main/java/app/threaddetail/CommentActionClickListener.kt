/*
 * Routes a click on a comment row's action view to the matching handler on CommentDelegate. The
 * comment is read from the row's view tag at click time, and kind fixes which action each listener
 * performs.
 */
package app.threaddetail

import android.view.View
import com.pelnono.presentation.threaddetail.CommentDisplayModel

internal class CommentClickListener(
    private val owner: CommentDelegate,
    private val holder: CommentViewHolder,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Reading the tag on each click means a recycled holder acts on the comment bound now. A tag
     * that is not a Regular comment throws ClassCastException.
     */
    override fun onClick(v: View) {
        // 0 is downvote, 1 edit, 2 upvote and 3 delete; any other value, negative or larger, falls
        // through to reply.
        when (kind) {
            0 -> {
                val regularComment =
                    (holder.itemView.tag as CommentDisplayModel.DataHolder.Regular)
                owner.onDownvoteClick(regularComment)
            }

            1 -> {
                val regularComment =
                    (holder.itemView.tag as CommentDisplayModel.DataHolder.Regular)
                owner.onEditClick(regularComment)
            }

            2 -> {
                val regularComment =
                    (holder.itemView.tag as CommentDisplayModel.DataHolder.Regular)
                owner.onUpvoteClick(regularComment)
            }

            3 -> {
                val regularComment =
                    (holder.itemView.tag as CommentDisplayModel.DataHolder.Regular)
                owner.onDeleteClick(regularComment)
            }

            else -> {
                val regularComment =
                    (holder.itemView.tag as CommentDisplayModel.DataHolder.Regular)
                owner.onReplyClick(regularComment)
            }
        }
    }
}
