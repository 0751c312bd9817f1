package app.view

import app.model.DisplayModel

/** The place of the voucher ticket's detail while it loads. */
interface VoucherTicketPlaceholderDisplayModel : DisplayModel

/** The voucher ticket's condition for the member. */
interface VoucherTicketUserConditionDisplayModel : DisplayModel {
    val descriptionText: CharSequence?
}
