package app.data

import app.request.Request

/** Fetches what a request asks for; the result is whatever the repository's source returns. */
interface Repository {
    suspend fun fetch(request: Request): Any?
}
