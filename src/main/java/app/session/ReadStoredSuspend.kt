package app.session

import app.dispatch2.Dispatcher

/**
 * Passes Unit to invokeSuspend and returns the result unchanged.
 */
suspend fun Dispatcher.readStored(): Any? = invokeSuspend(Unit)
