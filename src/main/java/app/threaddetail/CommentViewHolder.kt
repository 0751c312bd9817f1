package app.threaddetail

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R
import com.pelnono.presentation.widget.ForegroundImageView
import app.common.DateFormatter
import app.image.ImageLoader as ImageBinder
import kotlinx.coroutines.Job

/**
 * Required views are typed non-null, so a layout lacking any of these ids fails here at
 * construction instead of at bind time.
 */
class CommentViewHolder(itemView: View) : ItemSource(itemView) {

    internal val contentText: TextView = itemView.findViewById(R.id.comment_content)
    internal val likeButton: Button = itemView.findViewById(R.id.comment_like_action)
    internal val overflowButton: ForegroundImageView = itemView.findViewById(R.id.comment_overflow_action)
    internal val postedText: TextView = itemView.findViewById(R.id.comment_posted)
    internal val replyButton: Button = itemView.findViewById(R.id.comment_reply_action)
    internal val reactionCount1: TextView = itemView.findViewById(R.id.comment_reaction_count_1)
    internal val reactionCount2: TextView = itemView.findViewById(R.id.comment_reaction_count_2)
    internal val reactionCount3: TextView = itemView.findViewById(R.id.comment_reaction_count_3)
    internal val reactionsView: View = itemView.findViewById(R.id.comment_reactions_view)
    internal val statusText: TextView = itemView.findViewById(R.id.comment_status)
    internal val userBestBadge: ImageView = itemView.findViewById(R.id.user_best_badge)
    internal val userImage: ImageView = itemView.findViewById(R.id.user_image)
    internal val userName: TextView = itemView.findViewById(R.id.user_name)
    internal val commentReplyTo: TextView = itemView.findViewById(R.id.comment_reply_to)
    internal val threadPoster: TextView = itemView.findViewById(R.id.thread_poster)
    internal val containerView: ViewGroup = itemView.findViewById(R.id.container_view)
    internal val commentActionButtons: ViewGroup = itemView.findViewById(R.id.comment_action_buttons)
    internal val userRow: ViewGroup = itemView.findViewById(R.id.comment_user_row)
    internal val commentNewBadge: TextView = itemView.findViewById(R.id.comment_badge_new)
    internal val commentNewBadgeContainer: FrameLayout = itemView.findViewById(R.id.comment_badge_new_container)

    // These views are optional in some comment layouts.
    internal val showReplies: Button? = itemView.findViewById(R.id.show_replies_action)
    internal val showReplyNewBadge: TextView? = itemView.findViewById(R.id.show_reply_badge_new)
    internal val showReplyNewBadgeContainer: FrameLayout? = itemView.findViewById(R.id.show_reply_badge_new_container)
    internal val reply: View? = itemView.findViewById(R.id.reply)


    /** The nested reply's holder, while the row shows one. */
    internal var holder: CommentViewHolder? = null
    /**
     * These are set after construction. Reading one before it is assigned throws
     * UninitializedPropertyAccessException, so whoever creates the holder must fill both
     * before binding.
     */
    internal lateinit var imageLoader: ImageBinder
    internal lateinit var dateFormatter: DateFormatter

    // The names CommentDelegate binds these views by; the reactions' container is its action button
    // (a tap lists who reacted), the row's own surface its background.
    internal val avatarImage get() = userImage
    internal val badgeImage get() = userBestBadge
    internal val bestBadge get() = userBestBadge
    internal val posterNameView get() = userName
    internal val metaText get() = postedText
    internal val replyToText get() = commentReplyTo
    internal val actionButtons get() = commentActionButtons
    internal val actionButton get() = reactionsView
    internal val backgroundView get() = containerView
    internal val newBadgeText get() = commentNewBadge
    internal val newBadgeContainer get() = commentNewBadgeContainer
    internal val showRepliesButton get() = showReplies
    internal val showReplyBadgeText get() = showReplyNewBadge

    /** The read state's update of the comment bound last, and what tells the read tracker the row is seen. */
    internal var readJob: Job? = null
    internal var visibilityCallback: Any? = null

}
