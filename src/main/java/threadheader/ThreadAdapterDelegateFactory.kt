/*
 * Builds delegates for the thread detail's header area. Two of them are placeholder
 * ThreadAdapterDelegates made from a layout and a number passed through. The insights delegate is
 * an UnmadeRowDelegate whose bind does nothing. The header delegate is a
 * ThreadHeaderAdapterDelegate for a given status and kind.
 */
package threadheader

import app.common.DateFormatter
import app.image.ImageLoader
import app.thread.ui.ThreadAdapterDelegate
import com.seldera.apps.android.R
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate
import threadkind.ThreadKind
import threadmodel.ThreadModel
import threadstate.ThreadLocation
import threadstate.ThreadStatus

class ThreadAdapterDelegateFactory {
    fun createDescriptionHeaderPlaceholder() = ThreadAdapterDelegate(R.layout.item_thread_description_header_placeholder, 6)

    fun createCommentHeaderSectionPlaceholder() = ThreadAdapterDelegate(R.layout.item_thread_comment_header_section_placeholder, 4)

    /**
     * Each call returns a new UnmadeRowDelegate, and each one gets a freshly generated view type.
     */
    fun createInsights(location: ThreadLocation, status: ThreadStatus, onClicked: RowAction) = UnmadeRowDelegate()

    /**
     * The callbacks are forwarded in ThreadHeaderAdapterDelegate's own parameter order, where
     * share, comments count, save and image come before merchant, so a change to either signature
     * must keep the positions aligned.
     */
    fun createThreadHeader(
        status: ThreadStatus,
        kind: ThreadKind,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
        onVoteHot: (ThreadModel) -> Unit,
        onVoteCold: (ThreadModel) -> Unit,
        onGetDeal: (ThreadModel) -> Unit,
        onCopyVoucher: (ThreadModel) -> Unit,
        onMerchant: (ThreadModel) -> Unit,
        onPoster: RowAction,
        onImage: (ThreadModel) -> Unit,
        onShare: (ThreadModel) -> Unit,
        onCommentsCount: (ThreadModel) -> Unit,
        onSave: (ThreadModel) -> Unit,
        onPriceHistory: RowAction,
    ) = ThreadHeaderAdapterDelegate(status, kind, onVoteHot, onVoteCold, onGetDeal, onCopyVoucher, onShare, onCommentsCount, onSave, onImage, onMerchant)
}
