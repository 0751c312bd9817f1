package app.threaddetail

import android.net.Uri
import com.pelnono.presentation.comment.CommentSortBy
import com.pelnono.presentation.thread.ThreadType

/** What the thread screen's host shows beside the thread: the comment order, the header's scroll, the loaded thread. */
sealed class ThreadViewState

data class CommentSortChanged(val sortBy: CommentSortBy) : ThreadViewState()

/** The list's scroll offset from its top, in pixels. */
data class ScrollChanged(val offset: Int) : ThreadViewState()

data class ThreadLoaded(val details: ThreadDetails) : ThreadViewState()

/** The loaded thread as its host needs it: its type, the deal's link, whether it is local. */
data class ThreadDetails(val type: ThreadType, val uri: Uri?, val isLocal: Boolean)
