/*
 * Keeps thread reminders in a private preferences file, sets wake-up alarms for them and checks
 * the notification permission they need. ReminderStore holds one entry per thread id, so a new
 * reminder for the same thread replaces the old one. ReminderScheduler builds the alarm's pending
 * intent in one place, so that cancel matches what schedule set.
 */
package reminder

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.threaddetail.ScheduleReminderNextMinuteJob
import dataresult.DataResult
import dataresult.DataResultError
import dataresult.DataResultSuccess
import model.ThreadData

/** A reminder of a thread, due at atMillis (epoch milliseconds). */
data class ThreadReminder(val threadId: Long, val threadTypeId: Long, val title: String, val atMillis: Long)

/** The member's thread reminders, kept on the device ("thread_reminders") until they go off. */
class ReminderStore(context: Context) {
    private val preferences = context.getSharedPreferences("thread_reminders", Context.MODE_PRIVATE)

    fun add(reminder: ThreadReminder) {
        // For thread 42 with type 1, due at 1000 and titled "a|b", the value is "1|1000|a|b".
        preferences.edit().putString(reminder.threadId.toString(), "${reminder.threadTypeId}|${reminder.atMillis}|${reminder.title}").apply()
    }

    fun all(): List<ThreadReminder> = preferences.all.mapNotNull { (key, value) ->
        val parts = (value as? String)?.split('|', limit = 3) ?: return@mapNotNull null
        ThreadReminder(key.toLong(), parts[0].toLong(), parts[2], parts[1].toLong())
    }

    fun remove(threadId: Long) {
        preferences.edit().remove(threadId.toString()).apply()
    }
}

/** Sets the alarm of a reminder: at its time, ReminderAlarmBroadcastReceiver gets the reminder's thread. */
class ReminderScheduler(private val context: Context) {

    fun schedule(reminder: ThreadReminder) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        // RTC_WAKEUP counts wall-clock time and wakes the device; on newer Android, set may
        // deliver the alarm late because alarms are batched.
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.atMillis, alarmIntent(context, reminder))
    }

    fun cancel(reminder: ThreadReminder) {
        // This cancels the alarm only because alarmIntent rebuilds the same request code, action
        // and class; extras play no part in the match.
        context.getSystemService(AlarmManager::class.java).cancel(alarmIntent(context, reminder))
    }

    companion object {
        const val EXTRA_THREAD_ID = "com.seldera.apps.android.extra:thread_id"
        const val EXTRA_THREAD_TYPE_ID = "com.seldera.apps.android.extra:thread_type_id"
        const val EXTRA_TITLE = "com.seldera.apps.android.extra:title"

        fun alarmIntent(context: Context, reminder: ThreadReminder): PendingIntent = PendingIntent.getBroadcast(
            context,
            reminder.threadId.toInt(),
            Intent(ScheduleReminderNextMinuteJob.REMINDER_ALARM_ACTION)
                .setClassName(context, ScheduleReminderNextMinuteJob.REMINDER_ALARM_RECEIVER)
                .putExtra(EXTRA_THREAD_ID, reminder.threadId)
                .putExtra(EXTRA_THREAD_TYPE_ID, reminder.threadTypeId)
                .putExtra(EXTRA_TITLE, reminder.title),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}

/** Reminders show as notifications, which from Android 13 on need the member's permission. */
class ReminderPermissionsChecker(private val context: Context) {
    /**
     * Below API 33 there is no runtime permission for notifications, so the check always succeeds
     * there.
     */
    fun checkPermissions(): DataResult<Unit> =
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            DataResultError(ThreadData(Manifest.permission.POST_NOTIFICATIONS))
        } else {
            DataResultSuccess(Unit)
        }
}
