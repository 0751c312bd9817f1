package app.session

import app.requests.RequestBuilder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Passes Unit as the argument and returns the result unchanged.
 */
suspend fun RequestBuilder.saveSession(): Any? = save(Unit)

/**
 * saveSession as a coroutine body, for loaders that run it with runBlocking. completion is unused:
 * the body is always started afresh.
 */
class SaveSessionSuspend(val builder: RequestBuilder, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = builder.saveSession()
}
