package app.settings

import android.app.Activity
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.seldera.apps.android.R

/** Tells the member that the update they posted on a thread was taken. */
object ThreadUpdateResult {
    fun showResultMessage(view: ViewGroup, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            Snackbar.make(view, R.string.thread_detail_update_posted, Snackbar.LENGTH_LONG).show()
        }
    }
}
