package app.search

import app.common.DateFormatter
import app.image.ImageLoader
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import javax.inject.Inject
import thread.adapter.delegate.FeedbackThreadDelegate

/**
 * Makes the delegates of the feedback cards of a list; feedback cannot be saved or voted on. The
 * card reports itself shown at each bind, opens the thread on a tap, its action button opens the
 * comments and its primary smiley button hides a pinned thread.
 */
class FeedbackAdapterDelegateFactory @Inject constructor() {

    internal fun create(
        onThreadShown: (ThreadCard) -> Unit,
        status: ThreadStatus,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onHidePinnedThreadButtonClicked: (ThreadCard) -> Unit,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
    ) = FeedbackThreadDelegate(
        variant = if (status == ThreadStatus.EXPIRED) 1 else 0,
        threadFormatter = imageLoader,
        onCardClick = onThreadShown,
        onReplyClick = onThreadClicked,
        onVoteClick = onCommentCountButtonClicked,
        onShareClick = onHidePinnedThreadButtonClicked,
        dateFormatter = dateFormatter,
    )
}
