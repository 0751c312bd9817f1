package com.pelnono.presentation.thread

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Kind of a thread. Screens pick titles by ordinal, so the order of the constants matters. */
@Parcelize
enum class ThreadType : Parcelable {
    DEAL,
    VOUCHER,
    DISCUSSION,
    FEEDBACK;

    /** Vouchers are posted through the shared-link form. */
    fun isVoucherType(): Boolean = this == VOUCHER
}
