package app.messages

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    /** Shows the message on the activity's content; duration 0 is Snackbar's long duration. */
    @JvmStatic
    fun showMessage(activity: Activity?, duration: Int, messageRes: Int) {
        activity ?: return
        Snackbar.make(activity.findViewById(android.R.id.content), messageRes,
            if (duration == 0) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT).show()
    }
}
