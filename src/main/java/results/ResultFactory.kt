package results

import errors.ErrorInfo

/** Builds the results of reads from local storage. */
class ResultFactory {
    fun <T> success(value: T): DataResult<T> = DataResultSuccess(value)

    /** A failed local read; code 3 is the local-storage failure, as for the preference writers. */
    fun error(cause: Throwable): DataResult<Nothing> = DataResultError(ErrorInfo(cause, 3))
}
