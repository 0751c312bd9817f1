package voucher

import app.model.DisplayModel

/** A voucher ticket's card: its header, its merchant and whether the merchant verified it; uiModel goes to its taps. */
interface VoucherTicketDisplayModel : DisplayModel {
    val isVerified: Boolean

    fun uiModel(): Any

    fun header(): VoucherTicketHeader

    fun merchantInfo(): MerchantVoucherInfo?
}

data class VoucherTicketHeader(val title: CharSequence, val badge: CharSequence?)

data class MerchantVoucherInfo(val label: CharSequence, val imageUrl: String?)
