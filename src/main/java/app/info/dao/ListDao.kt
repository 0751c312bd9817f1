package app.info.dao

import kotlinx.coroutines.flow.Flow

/** Observes the items of a list in the database. */
interface ListDao {
    fun observeDefault(listId: Long): Flow<List<Any?>>

    fun observeAlternate(listId: Long): Flow<List<Any?>>
}
