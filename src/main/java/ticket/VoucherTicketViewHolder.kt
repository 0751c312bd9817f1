package ticket

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/** The voucher ticket card: its title, merchant, verified label and header badge. */
class VoucherTicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.thread_card_title)
    val merchantView: TextView = view.findViewById(R.id.voucher_ticket_merchant)
    val verifiedView: TextView = view.findViewById(R.id.voucher_ticket_verified)
    val badgeView: TextView = view.findViewById(R.id.voucher_ticket_badge)
}
