package referral

import app.image.ImageLoader
import status.VoucherTicketStatus
import threaddelegates.UnmadeRowDelegate

/** The delegate of a referral offer's refresh link, which the server does not describe. */
class ReferralOfferDelegateFactory {
    fun createRefreshLink(status: VoucherTicketStatus, imageLoader: ImageLoader, onRefresh: (Any) -> Unit) = UnmadeRowDelegate()
}
