/*
 * The failed DataResult of this package, carrying a Failure rather than a Throwable.
 */
package results

import failures.Failure

class DataResultError(val error: Failure) : DataResult<Nothing>()
