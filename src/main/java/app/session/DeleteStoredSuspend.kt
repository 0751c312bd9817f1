/*
 * Suspending extension that returns delete's result for the given id.
 */
package app.session

import app.dispatch2.ClearImageCacheClickListener

suspend fun ClearImageCacheClickListener.deleteStored(id: String): Any? = delete(id)
