package jg

import android.app.NotificationManager
import android.content.Context
import q1.TemplateNotificationCanceller

/**
 * Takes down the app's notifications of one kind, such as "conversation": those shown in the
 * group of that name, and the group's summary.
 */
class AndroidNotificationScheduler(private val context: Context) {

    fun cancel(type: String) {
        val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return
        for (notification in notificationManager.activeNotifications) {
            if (notification.notification.group == type) {
                notificationManager.cancel(notification.tag, notification.id)
            }
        }
        TemplateNotificationCanceller(context).cancel("summary_$type")
    }
}
