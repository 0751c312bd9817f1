/*
 * Builds list delegates for thread cards, with the expired status choosing both the view type and
 * the theme. The deal or voucher delegate is a ThreadCardDelegate that gets the caller's
 * callbacks, image loader and date formatter unchanged. The voucher ticket delegate is an
 * anonymous VoucherTicketDelegate whose ClickCallbacks cast their argument to ThreadCard before
 * calling the caller's lambdas.
 */
package app.purchase

import android.content.Context
import android.view.ViewGroup
import app.common.DateFormatter
import app.image.ImageLoader
import app.threadadapter.ThreadStatus
import app.threaditems.ThreadCard
import app.threaditems.ThreadCardDelegate
import callback.ClickCallback
import com.seldera.apps.android.R
import theme.ThemedContext
import thread.adapter.delegate.VoucherTicketDelegate
import javax.inject.Inject

/** Makes the delegates of the deal, voucher and voucher ticket cards of a list. */
class DealOrVoucherAdapterDelegateFactory @Inject constructor() {

    /**
     * Expired cards get their own view type, so the list never recycles an expired card's view for
     * a live card or the reverse; every other status shares the deal view type.
     */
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

    /**
     * A voucher ticket's card (the first commit's VoucherTicketDelegate): a click opens the voucher;
     * an expired ticket is drawn with the expired theme, as the expired code link is.
     */
    fun createVoucherTicketDelegate(
        status: ThreadStatus,
        imageLoader: ImageLoader,
        onThreadShown: (ThreadCard) -> Unit,
        onVoucherTicketClicked: (ThreadCard) -> Unit,
    ): VoucherTicketDelegate = object : VoucherTicketDelegate(
        ClickCallback { onThreadShown(it as ThreadCard) },
        ClickCallback { onVoucherTicketClicked(it as ThreadCard) },
        imageLoader,
    ) {
        // For an expired ticket the parent's context is wrapped in the expired theme overlay
        // before inflation; any other status keeps the default context from the superclass.
        override fun createContext(parent: ViewGroup): Context =
            if (status == ThreadStatus.EXPIRED) ThemedContext(parent.context, R.style.ThemeOverlay_Pepper_Expired) else super.createContext(parent)
    }
}
