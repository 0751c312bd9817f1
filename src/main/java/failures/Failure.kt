package failures

/** Why an operation failed. */
open class Failure
