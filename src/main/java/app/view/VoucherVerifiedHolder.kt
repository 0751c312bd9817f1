package app.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of the verified row of VoucherDelegate type 1, whose layout shows fixed text. */
class VoucherVerifiedHolder(view: View) : RecyclerView.ViewHolder(view)
