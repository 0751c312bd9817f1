package ui.shape

import javax.inject.Inject

/** Injected into the voucher ticket sheet, which reads its thread type through VoucherTicketFactory. */
class ThreadTypeMapper @Inject constructor()
