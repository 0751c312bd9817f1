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

    /** The API's id of the type: 1 deal, 2 voucher, 3 discussion, 4 feedback. */
    val id: Long get() = ordinal + 1L

    /** Deals and vouchers are what the recommendations are made of. */
    fun isRecommendable(): Boolean = this == DEAL || this == VOUCHER

    companion object {
        @JvmField
        val navigator = navigation.ThreadDetailNavigator

        /** The type of the API's id, or null for an id that names none. */
        @JvmStatic
        fun fromId(id: Long): ThreadType? = entries.firstOrNull { it.id == id }
    }
}
