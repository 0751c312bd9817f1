package app.view

import app.model.DisplayModel

/** The title row of a voucher ticket. */
open class VoucherTitleModel(private val title: CharSequence?) : DisplayModel {
    fun getSource(): CharSequence? = title
}
