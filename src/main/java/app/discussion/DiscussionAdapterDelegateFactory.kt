package app.discussion

import app.common.DateFormatter
import app.image.ImageLoader
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import javax.inject.Inject
import thread.adapter.delegate.DiscussionThreadDelegate

/**
 * Makes the delegates of the discussion cards of a list; discussions have no deal or vote buttons.
 * The card reports itself shown at each bind, opens the thread on a tap; its action button opens
 * the comments, its more button saves the thread and its primary smiley button hides a pinned one.
 */
class DiscussionAdapterDelegateFactory @Inject constructor() {

    internal fun create(
        onThreadShown: (ThreadCard) -> Unit,
        status: ThreadStatus,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onBookmarkButtonClicked: (ThreadCard) -> Unit,
        onHidePinnedThreadButtonClicked: (ThreadCard) -> Unit,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
    ) = DiscussionThreadDelegate(
        expiredVariant = if (status == ThreadStatus.EXPIRED) 1 else 0,
        onCardClick = onThreadShown,
        onButtonClick = onThreadClicked,
        onActionClick = onCommentCountButtonClicked,
        onMoreClick = onBookmarkButtonClicked,
        onFooterClick = onHidePinnedThreadButtonClicked,
        imageLoader = imageLoader,
        dateFormatter = dateFormatter,
    )
}
