package status

/** Whether a voucher ticket can still be used: its rows are drawn as active or as expired. */
enum class VoucherTicketStatus { ACTIVE, EXPIRED }
