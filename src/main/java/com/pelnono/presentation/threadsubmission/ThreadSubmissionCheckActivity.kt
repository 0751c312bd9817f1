package com.pelnono.presentation.threadsubmission

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Entry of the deal and voucher submission: the checks made before the submission form opens.
 */
class ThreadSubmissionCheckActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_IS_VOUCHER = "com.pelnono.presentation.extras:is_voucher"

        /** Returns the intent that starts the submission of a voucher, or of a deal. */
        @JvmStatic
        fun createIntent(context: Context, isVoucher: Boolean): Intent =
            Intent(context, ThreadSubmissionCheckActivity::class.java)
                .putExtra(EXTRA_IS_VOUCHER, isVoucher)
    }
}
