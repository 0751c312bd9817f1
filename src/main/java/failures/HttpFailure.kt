package failures

/** A request answered with an unsuccessful HTTP status code. */
class HttpFailure(val code: Int) : Failure()
