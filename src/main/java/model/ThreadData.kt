package model

/** Why the thread reminders cannot be set: the permission that the member has not given. */
data class ThreadData(val missingPermission: String)
