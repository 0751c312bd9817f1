/*
 * Holds the deal card's price, shipping costs, divider and merchant views, on top of the thumbnail
 * and title from ThreadPreviewHolder.
 */
package app.thread.adapter

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

class DealPreviewHolder(view: View) : ThreadPreviewHolder(view) {

    val price: TextView = view.findViewById(R.id.deal_preview_price)

    val shippingCosts: TextView = view.findViewById(R.id.deal_preview_shipping_costs)

    val divider: View = view.findViewById(R.id.deal_preview_divider)

    val merchant: TextView = view.findViewById(R.id.deal_preview_merchant)
}
