package model

/** Id of a thread on the server. */
data class ThreadId(val id: Long)
