package reminders

import androidx.lifecycle.SavedStateHandle
import reminder.ReminderCreationViewModel
import viewmodel.SubComponentViewModelFactory

class ReminderCreationViewModelFactory : SubComponentViewModelFactory {
    override fun create(handle: SavedStateHandle) = ReminderCreationViewModel()
}
