package com.pelnono.presentation.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the member gave before the form opened (a shared link, a code, pictures). */
sealed class ThreadSubmissionUserPreFilledFields : Parcelable {

    abstract fun images(): List<Uri>

    @Parcelize
    data class Deal(val link: String?, val pictures: List<Uri> = emptyList()) : ThreadSubmissionUserPreFilledFields() {
        override fun images(): List<Uri> = pictures
    }

    @Parcelize
    data class Voucher(val link: String?, val code: String?, val pictures: List<Uri> = emptyList()) : ThreadSubmissionUserPreFilledFields() {
        override fun images(): List<Uri> = pictures
    }
}
