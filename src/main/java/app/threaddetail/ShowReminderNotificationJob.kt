/*
 * Sends the reminder broadcast at once, with the same action and receiver class that
 * ScheduleReminderNextMinuteJob's alarm targets, so the receiver acts as it would when the alarm
 * fires.
 */
package app.threaddetail

import android.content.Context
import android.content.Intent
import app.coroutines.DispatcherProvider
import app.session.ConversationsRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Has the reminder notification shown now, as the reminder alarm would. */
class ShowReminderNotificationJob(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
    private val conversationsRepository: ConversationsRepository,
    private val continuation: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        // setClassName with the context makes the intent explicit, so it goes to that receiver
        // class in this app's package.
        context.sendBroadcast(
            Intent(ScheduleReminderNextMinuteJob.REMINDER_ALARM_ACTION)
                .setClassName(context, ScheduleReminderNextMinuteJob.REMINDER_ALARM_RECEIVER)
        )
        return Unit
    }
}
