package result

/**
 * Outcome of a data operation: [DataResultSuccess] with the data, or [DataResultError].
 */
sealed class DataResult<out T>
