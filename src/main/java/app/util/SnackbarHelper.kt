package app.util

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Shows a short message at the bottom of an activity; [duration] -1 is Snackbar's short one. */
object SnackbarHelper {
    @JvmStatic
    fun show(activity: Activity, duration: Int, message: Int) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()
    }

    @JvmStatic
    fun show(activity: Activity, duration: Int, message: String) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()
    }
}
