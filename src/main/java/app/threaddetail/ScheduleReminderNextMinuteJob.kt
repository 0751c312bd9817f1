/*
 * Runs as a coroutine body that asks AlarmManager to send a broadcast to the reminder receiver one
 * minute from now. The time is on the elapsed-realtime clock, and the alarm wakes the device if it
 * is asleep.
 */
package app.threaddetail

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.coroutines.DispatcherProvider
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Sets the reminder alarm to go off a minute from now. */
class ScheduleReminderNextMinuteJob(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
    private val continuation: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        val intent = Intent(REMINDER_ALARM_ACTION).setClassName(context, REMINDER_ALARM_RECEIVER)
        // Request code 0 and an equal intent give a matching PendingIntent on every call, so
        // AlarmManager.set replaces the earlier pending alarm rather than adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // elapsedRealtime counts time spent asleep and ignores wall-clock changes, so the alarm
        // fires 60000 ms after this call.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60_000L, pendingIntent)
        return Unit
    }

    companion object {
        const val REMINDER_ALARM_ACTION = "com.seldera.apps.android.action.REMINDER_ALARM"
        const val REMINDER_ALARM_RECEIVER = "com.pelnono.apps.android.reminder.ReminderAlarmBroadcastReceiver"
    }
}
