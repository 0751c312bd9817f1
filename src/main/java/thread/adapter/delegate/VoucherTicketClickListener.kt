package thread.adapter.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a voucher ticket's row, by kind: 0 the ticket card, which hands its model to
 * onCodeClick; 26 the code link's code or button, which hands it to onCardClick. The model is the
 * row's tag, which bind sets.
 */
class VoucherTicketClickListener(
    private val kind: Int,
    private val delegate: VoucherTicketDelegate,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val model = holder.itemView.tag ?: return
        when (kind) {
            0 -> delegate.onCodeClick(model)
            else -> delegate.onCardClick(model)
        }
    }
}
