/*
 * Sets up the loading placeholder for a voucher row. It finds ten placeholder views and reads the
 * start and end placeholder colours from the theme. It then registers each view, with its style,
 * on one PlaceholderStyler. The styler is built once per holder in init and exposed as shimmer;
 * nothing here starts or stops it.
 */
package app.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.threads.PlaceholderStyler
import util.resolveColor as color
import app.ui.placeholder.PlaceholderStyle
import com.seldera.apps.android.R

class VoucherPlaceholderHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {
    /**
     * Assigned in init, after every view it styles has been found.
     */
    val shimmer: PlaceholderStyler
    init {
        val voucherTitleTimeStatusPlaceholder = view.findViewById<TextView>(R.id.voucher_title_time_status)
        val voucherDiscountAmountPlaceholder = view.findViewById<ImageView>(R.id.voucher_discount_amount_placeholder)
        val voucherTicketMerchantLogoPlaceholder = view.findViewById<ImageView>(R.id.voucher_ticket_merchant_logo_placeholder)
        val voucherTitlePlaceholderLine1 = view.findViewById<TextView>(R.id.voucher_title_placeholder_line1)
        val voucherTitlePlaceholderLine2 = view.findViewById<TextView>(R.id.voucher_title_placeholder_line2)
        val voucherVerifiedPlaceholder = view.findViewById<TextView>(R.id.voucher_verified_placeholder)
        
        // The code, deal button and condition placeholders are styled the same way as the title
        // lines below.
        val codePlaceholder = view.findViewById<TextView>(R.id.code_placeholder)
        val voucherThreadGetDealPlaceholder = view.findViewById<TextView>(R.id.voucher_thread_get_deal_placeholder)
        val voucherUserConditionDescriptionPlaceholder = view.findViewById<TextView>(R.id.voucher_user_condition_description_placeholder)
        val voucherUserConditionMoreInfoPlaceholder = view.findViewById<TextView>(R.id.voucher_user_condition_more_info_placeholder)

        // Colours are resolved from theme attributes through the view's context, so they follow
        // the row's theme. All ten styles pass the same two colours in the same order.
        val placeholderColorStart = view.context.color(R.attr.placeholderColorStart)
        val placeholderColorEnd = view.context.color(R.attr.placeholderColorEnd)

        shimmer = PlaceholderStyler().apply {
            // The two image placeholders get corners equal to the non-elevated card radius, as a
            // float pixel offset, and have the second boolean set to true.
            apply(voucherDiscountAmountPlaceholder, PlaceholderStyle(
                view.context.resources.getDimensionPixelOffset(R.dimen.card_view_non_elevated_corner_radius).toFloat(),
                placeholderColorEnd,
                placeholderColorStart,
                false, true, false, 0, 0, 0, 0, 0, 0, 0
            ))
            
            apply(voucherTicketMerchantLogoPlaceholder, PlaceholderStyle(
                view.context.resources.getDimensionPixelOffset(R.dimen.card_view_non_elevated_corner_radius).toFloat(),
                placeholderColorEnd,
                placeholderColorStart,
                false, true, false, 0, 0, 0, 0, 0, 0, 0
            ))
            // The eight text placeholders share one style: zero corner radius and every flag
            // false.
            apply(voucherTitleTimeStatusPlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherTitlePlaceholderLine1, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherTitlePlaceholderLine2, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherVerifiedPlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            
            apply(codePlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherThreadGetDealPlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherUserConditionDescriptionPlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
            apply(voucherUserConditionMoreInfoPlaceholder, PlaceholderStyle(0.0f, placeholderColorEnd, placeholderColorStart, false, false, false, 0, 0, 0, 0, 0, 0, 0))
        }
    }
}
