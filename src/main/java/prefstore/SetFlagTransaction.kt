package prefstore

import kotlin.coroutines.Continuation

/** Sets the flag to value; continuation is the caller waiting for it, or null. */
class SetFlagTransaction(val value: Boolean, val continuation: Continuation<Any?>?)
