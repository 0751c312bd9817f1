/*
 * Builds a RecyclerView view holder for a loading placeholder of a voucher card. The constructor
 * looks up six child views, calls setup on the root view and binds each child to a single
 * PlaceholderStyler with its own PlaceholderStyle. The icon gets a circular style whose radius
 * comes from the thread_image_corner_radius dimension. The five text views get square styles that
 * keep their text size.
 */
package app.thread.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import com.pelnono.presentation.thread.adapter.delegate.VoucherTicketCardView
import app.ui.placeholder.PlaceholderStyle
import util.resolveColor

class VoucherPlaceholderViewHolder(view: View) : ItemSource(view) {

    /**
     * Assigned once at the end of init and never replaced, so all six bound views share this one
     * styler instance.
     */
    val placeholderDrawer: PlaceholderStyler

    /**
     * The root view must be a VoucherTicketCardView, or the cast below throws ClassCastException
     * during construction. setup runs on the root before any style is bound.
     */
    init {
        val icon = view.findViewById<ImageView>(R.id.voucher_placeholder_icon)
        val priceLabel = view.findViewById<TextView>(R.id.voucher_price_label)
        val label = view.findViewById<TextView>(R.id.voucher_label)
        val titleLine1 = view.findViewById<TextView>(R.id.voucher_title_line_1)
        val titleLine2 = view.findViewById<TextView>(R.id.voucher_title_line_2)
        val status = view.findViewById<TextView>(R.id.voucher_status)

        // The two colors are read once and reused by every style. Each style passes the end
        // attribute as startColor and the start attribute as endColor.
        val placeholderColorStart = view.context.resolveColor(R.attr.placeholderColorStart)
        val placeholderColorEnd = view.context.resolveColor(R.attr.placeholderColorEnd)
        val context = view.context

        (view as VoucherTicketCardView).setup()

        placeholderDrawer = PlaceholderStyler().apply {
            // getDimensionPixelOffset truncates the pixel value to an int before toFloat, so a
            // dimension that resolves to 10.7 px becomes 10f. This radius comes from a resource,
            // whereas the other placeholder holders use DimensionUtils.
            bind(
                icon, PlaceholderStyle(
                    cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.thread_image_corner_radius).toFloat(),
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = true,
                    preserveTextSize = false
                )
            )
            // Text slots use cornerRadius 0 with preserveTextSize true. label, both title lines
            // and status repeat these values exactly.
            bind(
                priceLabel, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                label, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                titleLine1, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                titleLine2, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
            bind(
                status, PlaceholderStyle(
                    cornerRadius = 0f,
                    startColor = placeholderColorEnd,
                    endColor = placeholderColorStart,
                    animate = true,
                    isCircular = false,
                    preserveTextSize = true
                )
            )
        }
    }
}
