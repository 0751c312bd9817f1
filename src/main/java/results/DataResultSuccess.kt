/*
 * The successful DataResult of this package, holding the produced value.
 */
package results

class DataResultSuccess<out T>(val value: T) : DataResult<T>()
