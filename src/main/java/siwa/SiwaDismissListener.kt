package siwa

import android.app.Activity
import android.content.DialogInterface

/** The page's dialog closed without an answer: the sign-in is cancelled. */
class SiwaDismissListener(val activity: Activity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (!activity.isFinishing) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
