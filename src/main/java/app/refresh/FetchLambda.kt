/*
 * Builds a suspend coroutine-scope lambda returning repository.fetch(refreshRequest) each time it
 * runs.
 */
package app.refresh

import app.data.Repository
import app.request.Request

import kotlinx.coroutines.CoroutineScope as z_2

fun FetchLambda(repository: Repository, refreshRequest: Request): suspend z_2.() -> Any? = {
    repository.fetch(refreshRequest)
}
