package reminder

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModel
import app.commands.GlobalCommand
import app.coroutines.DispatcherProvider
import com.seldera.apps.android.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A reminder set on a thread: the thread that the reminder options are open for and the option
 * chosen; createReminder stores it and sets its alarm (or takes the thread's reminder away for
 * no reminder), and tells the member through the commands, which the screen carries out.
 */
class ReminderCreationViewModel(
    private val store: ReminderStore,
    private val scheduler: ReminderScheduler,
    val dispatchers: DispatcherProvider,
) : ViewModel() {
    private val commands = MutableSharedFlow<GlobalCommand>(extraBufferCapacity = 1)
    val reminderCommands: SharedFlow<GlobalCommand> get() = commands

    /** The thread whose reminder is chosen (its time not yet set). */
    var thread: ThreadReminder? = null
    var selectedType = ReminderType.NO_REMINDER

    fun createReminder() {
        val thread = thread ?: return
        val delay = selectedType.delayMillis
        if (delay == null) {
            store.remove(thread.threadId)
            scheduler.cancel(thread)
            commands.tryEmit(GlobalCommand.ShowMessage(R.string.reminder_removed))
        } else {
            val reminder = thread.copy(atMillis = System.currentTimeMillis() + delay)
            store.add(reminder)
            scheduler.schedule(reminder)
            commands.tryEmit(GlobalCommand.ShowMessage(R.string.reminder_set))
        }
    }
}

/** Starts a screen for a result; kind 5 is the reminder's, 0 the sign-in's. The result is whether it went through. */
class ReminderResultContract(private val kind: Int) : ActivityResultContract<Intent, Boolean>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == android.app.Activity.RESULT_OK
}
