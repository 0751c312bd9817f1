package voucherticketdetail

import status.VoucherTicketStatus
import threaddelegates.UnmadeRowDelegate

/** The delegate of a voucher ticket's verification row, which the server does not describe. */
class VoucherTicketVerifiedAdapterDelegateFactory {
    fun create(status: VoucherTicketStatus) = UnmadeRowDelegate()
}
