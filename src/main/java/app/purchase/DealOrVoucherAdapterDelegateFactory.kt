package app.purchase

import app.common.DateFormatter
import app.image.ImageLoader
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import app.threaditems.ThreadCardDelegate
import com.seldera.apps.android.R
import javax.inject.Inject

/** Makes the delegates of the deal, voucher and voucher ticket cards of a list. */
class DealOrVoucherAdapterDelegateFactory @Inject constructor() {

    fun createDealOrVoucherDelegate(
        status: ThreadStatus,
        onThreadShown: (ThreadCard) -> Unit,
        onThreadClicked: (ThreadCard) -> Unit,
        onCommentCountButtonClicked: (ThreadCard) -> Unit,
        onBookmarkButtonClicked: (ThreadCard) -> Unit,
        onGetDealButtonClicked: (ThreadCard) -> Unit,
        onNegativeVoteButtonClicked: (ThreadCard) -> Unit,
        onPositiveVoteButtonClicked: (ThreadCard) -> Unit,
        onHidePinnedThreadButtonClicked: (ThreadCard) -> Unit,
        imageLoader: ImageLoader,
        dateFormatter: DateFormatter,
    ) = ThreadCardDelegate(
        viewType = if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_deal_expired else R.id.adapter_delegate_view_type_deal,
        status = status,
        imageLoader = imageLoader,
        dateFormatter = dateFormatter,
        onThreadShown = onThreadShown,
        onThreadClicked = onThreadClicked,
        onCommentCountButtonClicked = onCommentCountButtonClicked,
        onBookmarkButtonClicked = onBookmarkButtonClicked,
        onGetDealButtonClicked = onGetDealButtonClicked,
        onNegativeVoteButtonClicked = onNegativeVoteButtonClicked,
        onPositiveVoteButtonClicked = onPositiveVoteButtonClicked,
        onHidePinnedThreadButtonClicked = onHidePinnedThreadButtonClicked,
    )

    /** A voucher ticket card opens the voucher on a click and has no other button. */
    fun createVoucherTicketDelegate(
        status: ThreadStatus,
        imageLoader: ImageLoader,
        onThreadShown: (ThreadCard) -> Unit,
        onVoucherTicketClicked: (ThreadCard) -> Unit,
    ) = ThreadCardDelegate(
        viewType = if (status == ThreadStatus.EXPIRED) R.id.adapter_delegate_view_type_voucher_ticket_expired else R.id.adapter_delegate_view_type_voucher_ticket,
        status = status,
        imageLoader = imageLoader,
        dateFormatter = null,
        onThreadShown = onThreadShown,
        onThreadClicked = onVoucherTicketClicked,
    )
}
