package app.listing

/**
 * Fetches a list of entries; loadList returns a results.DataResult whose value is the List.
 */
interface ListSource {
    suspend fun loadList(): Any?
}
