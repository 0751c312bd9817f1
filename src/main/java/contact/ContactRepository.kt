package contact

import android.app.NotificationManager
import android.content.Context

/**
 * Reads the template notifications on show. The notifications of a stack are shown in the group
 * named by the stack, beside the stack's summary "summary_" + stack.
 */
class ContactRepository(private val context: Context) {

    /**
     * How many notifications of [stackWith] stay on show besides [notificationId] and the summary;
     * null without a stack.
     */
    fun countRemainingStacked(notificationId: String?, stackWith: String?): Int? {
        if (stackWith == null) return null
        val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return null
        return notificationManager.activeNotifications.count {
            it.notification.group == stackWith && it.tag != notificationId && it.tag != "summary_$stackWith"
        }
    }
}
