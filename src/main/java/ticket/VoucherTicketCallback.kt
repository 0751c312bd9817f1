package ticket

/** Answers a click on a voucher ticket's conditions or on its more info button. */
interface VoucherTicketCallback : () -> Unit
