package threaddelegates

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.DispatcherProvider
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import com.pelnono.presentation.comment.CommentSortBy
import com.pelnono.presentation.threaddetail.CommentItem
import threadcontent.CommentHeaderSectionItem
import com.seldera.apps.android.R

/**
 * The thread's comments: author (given onAuthor, a tap opens their profile), text, the like button (onLike: the member likes or
 * unlikes it), given onReply and onMenu the reply and menu buttons and, given onShowReplies, the button to a comment's replies
 * when it has some; told when the first items are shown.
 */
class CommentAdapterDelegate(
    private val onShowReplies: ((Any) -> Unit)? = null, private val onAuthor: ((Any) -> Unit)? = null,
    private val onReply: ((Any) -> Unit)? = null, private val onMenu: ((Any) -> Unit)? = null, private val onLike: (Any) -> Unit,
) :
    ViewDelegate(R.layout.row_comment) {
    override val viewType: Int = R.id.adapter_delegate_view_type_comment

    fun onFirstItemsLoaded() = Unit

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val comment = displayModel as CommentItem
        val view = viewHolder.itemView
        view.findViewById<TextView>(R.id.user_name).apply {
            text = comment.author
            setOnClickListener { onAuthor?.invoke(comment) }
        }
        view.findViewById<TextView>(R.id.comment_content).text = comment.content ?: view.context.getString(R.string.comment_deleted)
        view.findViewById<Button>(R.id.comment_like_action).apply {
            text = context.getString(if (comment.isLiked) R.string.comment_liked_count else R.string.comment_like_count, comment.likeCount)
            setOnClickListener { onLike(comment) }
        }
        view.findViewById<Button>(R.id.comment_reply).apply {
            visibility = if (onReply != null) View.VISIBLE else View.GONE
            setOnClickListener { onReply?.invoke(comment) }
        }
        view.findViewById<Button>(R.id.comment_menu).apply {
            visibility = if (onMenu != null) View.VISIBLE else View.GONE
            setOnClickListener { onMenu?.invoke(comment) }
        }
        view.findViewById<Button>(R.id.comment_show_replies).apply {
            visibility = if (onShowReplies != null && comment.replyCount > 0) View.VISIBLE else View.GONE
            text = resources.getQuantityString(R.plurals.comment_replies_count, comment.replyCount, comment.replyCount)
            setOnClickListener { onShowReplies?.invoke(comment) }
        }
    }

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}
}

/** The head of the comments: their order, which a tap turns (onSortClicked told of the tap, onSortSelected of the new order). */
class CommentHeaderSectionAdapterDelegate(private val onSortClicked: RowAction, private val onSortSelected: (CommentSortBy) -> Unit) :
    ViewDelegate(R.layout.row_comment_header_section) {
    override val viewType: Int = R.id.adapter_delegate_view_type_comment_header_section

    @Suppress("UNCHECKED_CAST")
    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        val header = displayModel as CommentHeaderSectionItem
        viewHolder.itemView.findViewById<Button>(R.id.comment_sort).apply {
            setText(if (header.sortBy == CommentSortBy.NEWEST_FIRST) R.string.comment_sort_newest_first else R.string.comment_sort_oldest_first)
            setOnClickListener {
                (onSortClicked as (Any) -> Unit)(header)
                val next = if (header.sortBy == CommentSortBy.NEWEST_FIRST) CommentSortBy.OLDEST_FIRST else CommentSortBy.NEWEST_FIRST
                onSortSelected(next)
            }
        }
    }

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(itemView) {}
}

class CommentAdapterDelegateFactory {
    fun create(
        context: Context, builder: Any, inlineImageLoader: Any, imageLoader: ImageLoader, dateFormatter: Any,
        commandHandler: RowAction, onReply: RowAction, onReaction: RowAction, onMenu: RowAction, onAuthor: RowAction,
        onShowReplies: RowAction, onLike: RowAction, animator: CommentAdapterDelegateAnimator?,
    ): CommentAdapterDelegate = @Suppress("UNCHECKED_CAST") CommentAdapterDelegate(onShowReplies as (Any) -> Unit, onAuthor as (Any) -> Unit,
        onReply as (Any) -> Unit, onMenu as (Any) -> Unit, onLike as (Any) -> Unit)
}

/** Keeps across recreation which comments' rich content is expanded. */
class CommentAdapterDelegateAnimator(savedInstanceState: Bundle?) {
    private val expanded: ArrayList<String> = savedInstanceState?.getStringArrayList(STATE_EXPANDED) ?: ArrayList()

    fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList(STATE_EXPANDED, expanded)
    }

    companion object {
        const val STATE_EXPANDED = "state:expanded_rich_content"
    }
}

class CommentGapAdapterDelegateFactory

class TwoLinesAndAnImageSuggestionAdapterDelegate(imageLoader: ImageLoader, onClicked: RowAction, onShown: RowAction) :
    UnmadeRowDelegate()

class ThreadBannerAdapterDelegate(
    context: Context, scope: LifecycleCoroutineScope, imageLoader: ImageLoader, dispatchers: DispatcherProvider,
) : UnmadeRowDelegate()

enum class PlaceholderType { COMMENT }

enum class SuggestionListType { THREAD_SUGGESTION }

/** The comments' state of the thread screen, shared by its fragments. */
class ThreadCommentsViewModel : androidx.lifecycle.ViewModel()

/** The reply being written to a comment, shared by the thread screen's fragments. */
class CommentReplyViewModel : androidx.lifecycle.ViewModel()
