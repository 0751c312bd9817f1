/*
 * The successful DataResult; T is covariant, like the sealed parent's.
 */
package result

class DataResultSuccess<out T>(val data: T) : DataResult<T>()
