package threaddelegates

import android.content.Context
import android.os.Bundle
import android.view.View
import android.text.SpannableStringBuilder
import android.widget.Button
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.DispatcherProvider
import app.adapter.ViewDelegate
import app.image.ImageLoader
import app.model.DisplayModel
import com.pelnono.presentation.comment.CommentSortBy
import app.common.DateFormatter
import app.threaddetail.CommentDelegate
import callback.ClickCallback
import richtext.InlineImageLoader
import threadcontent.CommentHeaderSectionItem
import com.seldera.apps.android.R

/** The thread's comment rows (CommentDelegate's), told when the first items are shown. */
class CommentAdapterDelegate(
    context: Context, spannableText: SpannableStringBuilder, inlineImageLoader: InlineImageLoader, imageLoader: ImageLoader,
    dateFormatter: DateFormatter, commandHandler: RowAction, onReply: ClickCallback, onLike: ClickCallback, onMenu: ClickCallback,
    onAuthor: ClickCallback, onShowReplies: ClickCallback, onReaction: ClickCallback,
) : CommentDelegate(context, R.layout.row_comment, spannableText, inlineImageLoader, imageLoader, dateFormatter, commandHandler,
    onReply, onLike, onMenu, onAuthor, onShowReplies, onReaction, null) {
    fun onFirstItemsLoaded() = Unit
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

/**
 * Makes the thread's comment rows. Each handler is given to the view of its row that CommentDelegate ties to it: the like button,
 * the avatar, Reply, the menu, the replies' button and the reactions (to list who reacted). The rows are given no read tracker:
 * the server keeps no read state of comments.
 */
class CommentAdapterDelegateFactory {
    @Suppress("UNCHECKED_CAST")
    fun create(
        context: Context, builder: SpannableStringBuilder, inlineImageLoader: InlineImageLoader, imageLoader: ImageLoader,
        dateFormatter: DateFormatter, commandHandler: RowAction, onReply: RowAction, onReaction: RowAction, onMenu: RowAction,
        onAuthor: RowAction, onShowReplies: RowAction, onLike: RowAction, animator: CommentAdapterDelegateAnimator?,
    ): CommentAdapterDelegate {
        fun callback(action: RowAction) = ClickCallback { (action as (Any) -> Unit)(it) }
        return CommentAdapterDelegate(context, builder, inlineImageLoader, imageLoader, dateFormatter, commandHandler, callback(onReply),
            callback(onLike), callback(onMenu), callback(onAuthor), callback(onShowReplies), callback(onReaction))
    }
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
