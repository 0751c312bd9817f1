/*
 * Holds the deal-specific views of a suggestion row, each looked up once by ID on top of the
 * shared image and title; ThreadSuggestionDelegate fills them.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import com.seldera.apps.android.R

class DealPreviewViewHolder(view: View) : ThreadPreviewViewHolder(view) {
    val priceView: TextView = view.findViewById(R.id.pepper_activity_deal_preview_price)
    val shippingView: TextView = view.findViewById(R.id.pepper_activity_deal_preview_shipping_costs)
    val merchantView: TextView = view.findViewById(R.id.pepper_activity_deal_preview_merchant)
    val dividerView: View = view.findViewById(R.id.pepper_activity_deal_preview_divider)
}
