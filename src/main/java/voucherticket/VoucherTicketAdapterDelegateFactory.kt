package voucherticket

import app.image.ImageLoader
import app.view.VoucherTitleDelegate
import status.VoucherTicketStatus
import threaddelegates.UnmadeRowDelegate

/** The voucher ticket sheet's delegates of its header, title and a referral offer's posters. */
class VoucherTicketAdapterDelegateFactory {
    fun createHeader(status: VoucherTicketStatus, imageLoader: ImageLoader) = UnmadeRowDelegate()

    /** Variant 0 the active ticket's title, 1 the expired one's. */
    fun createTitle(status: VoucherTicketStatus) = VoucherTitleDelegate(status.ordinal)

    fun createPosters(status: VoucherTicketStatus, imageLoader: ImageLoader) = UnmadeRowDelegate()
}
