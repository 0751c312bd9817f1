package failures

/** A failure raised as a throwable; kind tells where it was caught. */
class ErrorMapper(val cause: Throwable, val kind: Int) : Failure()
