package support

import results.DataResult
import syncitems.PendingItem

/** Handles one pending item of a synchronisation. */
interface ItemHandler {
    suspend fun handle(item: PendingItem): DataResult<*>
}
