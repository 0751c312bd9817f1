package app.requests

/**
 * A request sent with the data it was built from; save returns its results.DataResult.
 */
interface RequestBuilder {
    suspend fun save(unit: Unit): Any?
}
