package badge

import app.image.ImageLoader
import textbinding.bindText
import ticket.VoucherTicketViewHolder

/** Shows the badge of a voucher ticket's header, or hides its place. */
@Suppress("UNUSED_PARAMETER")
fun bindHeaderBadge(holder: VoucherTicketViewHolder, badge: CharSequence?, imageLoader: ImageLoader) =
    holder.badgeView.bindText(badge)
