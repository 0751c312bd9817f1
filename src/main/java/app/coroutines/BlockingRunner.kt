package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a coroutine body to its end on the calling thread, for code that is already off the main
 * thread, such as a loader's loadInBackground.
 */
object BlockingRunner {

    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)
}
