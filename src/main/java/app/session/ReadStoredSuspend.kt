package app.session

import app.dispatch2.Dispatcher
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Passes Unit to invokeSuspend and returns the result unchanged.
 */
suspend fun Dispatcher.readStored(): Any? = suspendCoroutineUninterceptedOrReturn { invokeSuspend(it, Unit) }
