package app.binding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sets up a list that shows thread and voucher ticket cards: one column, fixed-size rows. */
object VoucherTicketBinder {

    @JvmStatic
    fun bind(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.setHasFixedSize(true)
    }
}
