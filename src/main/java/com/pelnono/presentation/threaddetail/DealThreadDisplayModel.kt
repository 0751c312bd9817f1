package com.pelnono.presentation.threaddetail

import app.thread.model.UserCodeDisplayModel
import images.ImageText

/**
 * A deal's preview card: its price and shipping costs, its merchant, and whether a divider
 * separates them.
 */
data class DealThreadDisplayModel(
    override val dataHolder: Any?,
    override val title: CharSequence?,
    override val image: ImageText?,
    val price: Price?,
    val merchant: CharSequence?,
    val showDivider: Boolean
) : UserCodeDisplayModel() {

    data class Price(val amount: Amount?, val shippingCosts: ShippingCosts?)

    data class Amount(val label: CharSequence?)

    /** Free shipping wins over the display text; without either no shipping costs are shown. */
    data class ShippingCosts(val display: CharSequence?, val isFree: Boolean)
}
