package listrepo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import listevents.ListId
import results.DataResultSuccess

/**
 * Emits each list the database source gives for listId, as a DataResultSuccess. kind is kept as
 * given.
 */
class ListFlowSource(
    val source: Flow<List<Any?>>,
    val repository: ListRepository,
    val listId: ListId,
    val kind: Int,
) {
    suspend fun emitTo(collector: FlowCollector<Any?>) {
        source.collect { items -> collector.emit(DataResultSuccess(items)) }
    }
}
