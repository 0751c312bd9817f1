package flowutil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import listrepo.ListFlowSource

object FlowOps {
    /** A cold flow that runs the source for each collector. */
    @JvmStatic
    fun create(source: ListFlowSource): Flow<Any?> = flow { source.emitTo(this) }
}
