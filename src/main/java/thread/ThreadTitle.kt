package thread

import reminder.ReminderType

/** The host of a thread's reminder options, told of the option that the member taps. */
fun interface ThreadTitle {
    fun onReminderOptionClicked(type: ReminderType)
}
