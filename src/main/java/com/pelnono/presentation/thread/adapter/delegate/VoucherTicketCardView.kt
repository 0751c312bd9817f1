package com.pelnono.presentation.thread.adapter.delegate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.seldera.apps.android.R

/** A voucher ticket: its content on the ticket shape. */
class VoucherTicketCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Puts the content on the ticket shape. */
    fun setup() {
        setBackgroundResource(R.drawable.voucher_ticket_card_background)
    }
}
