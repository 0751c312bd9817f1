/*
 * Builds the reminder creation view model: each create call makes a new ReminderStore and
 * ReminderScheduler over the held context and hands them the shared dispatchers.
 */
package reminders

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.coroutines.DispatcherProvider
import reminder.ReminderCreationViewModel
import reminder.ReminderScheduler
import reminder.ReminderStore
import viewmodel.SubComponentViewModelFactory

class ReminderCreationViewModelFactory(private val context: Context, private val dispatchers: DispatcherProvider) :
    SubComponentViewModelFactory {
    override fun create(handle: SavedStateHandle) =
        ReminderCreationViewModel(ReminderStore(context), ReminderScheduler(context), dispatchers)
}
