package app.search

import app.common.DateFormatter
import app.image.ImageLoader
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import app.threaditems.ThreadCardDelegate
import com.seldera.apps.android.R
import javax.inject.Inject

/** Makes the delegates of the feedback cards of a list; feedback cannot be saved or voted on. */
class FeedbackAdapterDelegateFactory @Inject constructor() {

    fun create(
        onThreadShown: (ThreadCard) -> Unit,
        status: ThreadStatus,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onHidePinnedThreadButtonClicked: (ThreadCard) -> Unit,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
    ) = ThreadCardDelegate(
        viewType = if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_feedback_expired else R.id.adapter_delegate_view_type_feedback,
        status = status,
        imageLoader = imageLoader,
        dateFormatter = dateFormatter,
        onThreadShown = onThreadShown,
        onThreadClicked = onThreadClicked,
        onCommentCountButtonClicked = onCommentCountButtonClicked,
        onHidePinnedThreadButtonClicked = onHidePinnedThreadButtonClicked,
    )
}
