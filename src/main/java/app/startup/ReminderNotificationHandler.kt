package app.startup

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.thread.AbstractThreadActivity
import com.pelnono.analytics.model.OcularContext
import com.seldera.apps.android.R
import q1.TemplateNotificationCanceller
import reminder.ReminderScheduler
import reminder.ReminderStore

/** Handles the app's template notifications on show, and shows the thread reminders that go off. */
class ReminderNotificationHandler {

    /**
     * A reminder's alarm went off: its notification (on the reminder channel) names the thread and
     * opens it, and the reminder leaves the store. An alarm without a thread shows a plain reminder.
     */
    @android.annotation.SuppressLint("MissingPermission")
    fun handle(context: Context, intent: Intent) {
        val threadId = intent.getLongExtra(ReminderScheduler.EXTRA_THREAD_ID, -1)
        val threadTypeId = intent.getLongExtra(ReminderScheduler.EXTRA_THREAD_TYPE_ID, -1)
        val builder = NotificationCompat.Builder(context, "notification_channel_reminder")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.thread_reminder_notification_title))
            .setContentText(intent.getStringExtra(ReminderScheduler.EXTRA_TITLE) ?: context.getString(R.string.thread_reminder_notification_text))
            .setAutoCancel(true)
        if (threadId > -1) {
            ReminderStore(context).remove(threadId)
            val open = AbstractThreadActivity.createThreadIntent(
                context, OcularContext(mapOf("screen_name" to "reminder_notification")), true,
                threadId, threadTypeId, -1, false, null, null, false, null, false
            )
            builder.setContentIntent(PendingIntent.getActivity(context, threadId.toInt(), open, PendingIntent.FLAG_IMMUTABLE))
        }
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            NotificationManagerCompat.from(context).notify(REMINDER_TAG, threadId.toInt(), builder.build())
        }
    }

    companion object {
        const val REMINDER_TAG = "thread_reminder"
    }

    /** Takes down the notification shown under [notificationId]. */
    fun dismissNotification(context: Context, notificationId: String) {
        TemplateNotificationCanceller(context).cancel(notificationId)
    }
}
