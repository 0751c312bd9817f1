package app.async

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import results.DataResultSuccess

/**
 * Emits a result for each value of the upstream flow. kind 5 is the signed-in check: a
 * DataResultSuccess telling whether the value, the signed-in user's id, is known.
 */
class MappedResultFlow(private val upstream: Flow<Any?>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value -> collector.emit(DataResultSuccess(value != null)) }
    }
}
