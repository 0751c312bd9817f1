package app.listing

import app.dispatch2.ClearImageCacheClickListener
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The source's loadList as a coroutine body, for loaders that run it with runBlocking. completion
 * is unused: the body is always started afresh.
 */
class LoadListSuspend(val source: ClearImageCacheClickListener, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = source.loadList()
}
