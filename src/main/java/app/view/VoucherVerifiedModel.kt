package app.view

import app.model.DisplayModel

/** The row telling that a voucher ticket has been verified; it carries nothing to bind. */
object VoucherVerifiedModel : DisplayModel
