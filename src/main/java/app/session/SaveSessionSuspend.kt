package app.session

import app.transport.request.RequestBuilder

/**
 * Passes Unit as the argument and returns the result unchanged.
 */
suspend fun RequestBuilder.saveSession(): Any? = save(Unit)
