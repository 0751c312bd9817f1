package results

/** The outcome of a data operation: a value or a failure. */
sealed class DataResult<out T>
