package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts block in this scope, in context. */
fun CoroutineScope.startJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job = launch(context, block = block)

/**
 * Launches a coroutine body given as a suspend lambda object. Bit 1 of the mask means that the
 * context is left at its default, bit 2 the same for start.
 */
object CoroutineLauncher {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        mask: Int
    ): Job {
        val coroutineContext = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        val mode = if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
        return scope.launch(coroutineContext, mode, block as suspend CoroutineScope.() -> Unit)
    }
}
