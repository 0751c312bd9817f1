/*
 * Looks up the voucher code row's code group, get-deal loading button and code text once, when the
 * holder is created, so binding code reads them from fields instead of searching the view tree on
 * each bind.
 */
package app.threaddetail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import com.seldera.apps.android.R
import com.pelnono.loadingbutton.LoadingButton
import com.pelnono.presentation.threaddetail.widget.VoucherCodeGroupView

/**
 * View holder for the thread detail voucher code item row.
 */
class VoucherCodeViewHolder(view: View) : ItemSource(view) {
    val voucherCodeGroup: VoucherCodeGroupView = view.findViewById(R.id.deal_thread_voucher_code_container)
    val getDealButton: LoadingButton = view.findViewById(R.id.voucher_thread_get_deal)
    val codeText: TextView = view.findViewById(R.id.code)
}
