package app.reminder.ui

import app.resources.UiText
import reminder.ReminderType

/** A row of the reminder options: its type, its text and whether it is the chosen one. */
data class ReminderOption(val type: ReminderType, val text: UiText, val isSelected: Boolean)
