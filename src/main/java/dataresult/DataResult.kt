package dataresult

/** What a use case gave: its value, or the error that stopped it. */
sealed class DataResult<out T>

data class DataResultSuccess<out T>(val value: T) : DataResult<T>()

data class DataResultError<out E>(val error: E) : DataResult<Nothing>()
