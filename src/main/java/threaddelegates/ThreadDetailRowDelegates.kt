package threaddelegates

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.DispatcherProvider
import app.image.ImageLoader

/** Comments, when the view model makes them; told when the first items are shown. */
class CommentAdapterDelegate : UnmadeRowDelegate() {
    fun onFirstItemsLoaded() = Unit
}

class CommentAdapterDelegateFactory {
    fun create(
        context: Context, builder: Any, inlineImageLoader: Any, imageLoader: ImageLoader, dateFormatter: Any,
        commandHandler: RowAction, onReply: RowAction, onReaction: RowAction, onMenu: RowAction, onAuthor: RowAction,
        onShowReplies: RowAction, onLike: RowAction, animator: CommentAdapterDelegateAnimator?,
    ): CommentAdapterDelegate = CommentAdapterDelegate()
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

class CommentGapAdapterDelegate(onGapClicked: RowAction, scrollTo: RowAction) : UnmadeRowDelegate()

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
