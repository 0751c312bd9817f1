package factories

import com.pelnono.presentation.thread.ThreadType

/** Injected where the voucher ticket sheet builds its condition and placeholder rows. */
class VoucherTicketFactory {
    companion object {
        /** The thread type of a type id; an unknown id is a deal's. */
        fun threadTypeFromId(id: Long): ThreadType = ThreadType.fromId(id) ?: ThreadType.DEAL
    }
}
