package voucher

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import com.seldera.apps.android.R

/** A voucher ticket's description, and its conditions when it has any. */
data class VoucherTicketFullConditionDisplayModel(
    val description: String?,
    val conditions: List<String>,
) : DisplayModel {
    val hasConditions: Boolean get() = conditions.isNotEmpty()
}

/** The row with the button that tells more about a voucher ticket. */
object VoucherTicketMoreInfoDisplayModel : DisplayModel

class VoucherTicketFullConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val descriptionView: TextView = itemView.findViewById(R.id.voucher_ticket_full_condition_description)
    val conditionsView: ComposeView = itemView.findViewById(R.id.voucher_ticket_full_condition_conditions)
}

class VoucherTicketMoreInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val moreInfoButton: View = itemView.findViewById(R.id.voucher_ticket_more_info_button)
}
