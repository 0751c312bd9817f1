package app.session

import app.dispatch2.Dispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Passes Unit to invokeSuspend and returns the result unchanged.
 */
suspend fun Dispatcher.readStored(): Any? = suspendCoroutineUninterceptedOrReturn { invokeSuspend(it, Unit) }

/**
 * readStored as a coroutine body, for loaders that run it with runBlocking. completion is unused:
 * the body is always started afresh.
 */
class ReadStoredSuspend(val dispatcher: Dispatcher, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = dispatcher.readStored()
}
