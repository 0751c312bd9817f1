package app.helpers

import android.content.Context
import jg.AndroidNotificationScheduler

object StartupHelper {

    /** Takes down the app's notifications of the kind, as their screen opens. */
    @JvmStatic
    fun cancelNotifications(context: Context, type: String) {
        AndroidNotificationScheduler(context).cancel(type)
    }
}
