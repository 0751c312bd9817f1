package reminder

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModel
import app.commands.GlobalCommand
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The commands of setting a reminder on a thread (messages to the member), for the screen to carry out. */
class ReminderCreationViewModel : ViewModel() {
    private val commands = MutableSharedFlow<GlobalCommand>(extraBufferCapacity = 1)
    val reminderCommands: SharedFlow<GlobalCommand> get() = commands
}

/** Starts a screen for a result; kind 5 is the reminder's, 0 the sign-in's. The result is whether it went through. */
class ReminderResultContract(private val kind: Int) : ActivityResultContract<Intent, Boolean>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == android.app.Activity.RESULT_OK
}
