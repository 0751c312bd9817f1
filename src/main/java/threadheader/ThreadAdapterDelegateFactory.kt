package threadheader

import app.common.DateFormatter
import app.image.ImageLoader
import threaddelegates.RowAction
import threaddelegates.UnmadeRowDelegate
import threadkind.ThreadKind
import threadmodel.ThreadModel
import threadstate.ThreadLocation
import threadstate.ThreadStatus

class ThreadAdapterDelegateFactory {
    fun createDescriptionHeaderPlaceholder() = UnmadeRowDelegate()

    fun createCommentHeaderSectionPlaceholder() = UnmadeRowDelegate()

    fun createInsights(location: ThreadLocation, status: ThreadStatus, onClicked: RowAction) = UnmadeRowDelegate()

    fun createThreadHeader(
        status: ThreadStatus,
        kind: ThreadKind,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
        onVoteHot: (ThreadModel) -> Unit,
        onVoteCold: (ThreadModel) -> Unit,
        onGetDeal: (ThreadModel) -> Unit,
        onCopyVoucher: (ThreadModel) -> Unit,
        onMerchant: RowAction,
        onPoster: RowAction,
        onImage: RowAction,
        onShare: (ThreadModel) -> Unit,
        onCommentsCount: (ThreadModel) -> Unit,
        onSave: (ThreadModel) -> Unit,
        onPriceHistory: RowAction,
    ) = ThreadHeaderAdapterDelegate(status, kind, onVoteHot, onVoteCold, onGetDeal, onCopyVoucher, onShare, onCommentsCount, onSave)
}
