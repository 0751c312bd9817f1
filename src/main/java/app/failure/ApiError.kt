package app.failure

import failures.Failure

/** The server answered a call with an unsuccessful response. */
object ApiError : Failure()
