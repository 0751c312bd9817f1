package com.pelnono.presentation.threaddetail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of the thread detail voucher code item that groups the code and its get-deal button.
 */
class VoucherCodeGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
