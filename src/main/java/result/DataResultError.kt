/*
 * The failed DataResult of this package, carrying the thrown error.
 */
package result

class DataResultError(val error: Throwable) : DataResult<Nothing>()
