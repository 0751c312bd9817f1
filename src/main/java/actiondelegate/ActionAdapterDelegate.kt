package actiondelegate

import app.ui.delegates.TimeFrameSelectorDelegate
import ticket.VoucherTicketCallback

/** The voucher ticket's full condition row, whose read-more control calls callback. */
fun ActionAdapterDelegate(callback: () -> Unit) = TimeFrameSelectorDelegate(voucherTicketCallback(callback))

/** The voucher ticket's more-information row, whose button calls callback. */
fun ActionAdapterDelegate(callback: () -> Unit, marker: Byte) = TimeFrameSelectorDelegate(voucherTicketCallback(callback), marker)

private fun voucherTicketCallback(callback: () -> Unit) = object : VoucherTicketCallback {
    override fun invoke() = callback()
}
