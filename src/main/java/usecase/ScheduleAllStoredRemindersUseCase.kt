package usecase

import dataresult.DataResult
import dataresult.DataResultSuccess
import reminder.ReminderScheduler
import reminder.ReminderStore

/** Sets again the alarms of the stored reminders (the device forgets them when it restarts); one already due goes off at once. */
class ScheduleAllStoredRemindersUseCase(private val store: ReminderStore, private val scheduler: ReminderScheduler) {
    fun execute(params: Unit): DataResult<Unit> {
        store.all().forEach(scheduler::schedule)
        return DataResultSuccess(Unit)
    }
}
