package app.startup

import android.content.Context
import q1.I_2

/** Handles the app's template notifications on show. */
class ReminderNotificationHandler {

    /** Takes down the notification shown under [notificationId]. */
    fun dismissNotification(context: Context, notificationId: String) {
        I_2(context).b(notificationId)
    }
}
