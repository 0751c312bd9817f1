package q1

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Takes down the app's template notifications, which are shown under their string id as tag; a
 * stack's summary has the tag "summary_" followed by the stack's name.
 */
class TemplateNotificationCanceller(context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    /** Takes down the notification shown under [tag]; a null tag takes down nothing. */
    fun cancel(tag: String?) {
        if (tag != null) {
            notificationManager.cancel(tag, NOTIFICATION_ID)
        }
    }

    companion object {
        /** The id that goes with the tag of every template notification. */
        const val NOTIFICATION_ID = 0
    }
}
