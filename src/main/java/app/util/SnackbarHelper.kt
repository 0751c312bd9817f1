package app.util

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a short message at the bottom of an activity; [duration] -1 is Snackbar's short one, -2 stays until dismissed. */
object SnackbarHelper {
    @JvmStatic
    fun show(activity: Activity, duration: Int, message: Int) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()
    }

    @JvmStatic
    fun show(activity: Activity, duration: Int, message: String) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()
    }

    /** The message with an action button of actionColor, whose tap calls listener. */
    @JvmStatic
    fun show(activity: Activity, duration: Int, message: Int, action: Int, actionColor: Int, listener: View.OnClickListener) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration)
            .setAction(action, listener).setActionTextColor(actionColor).show()
    }
}
