package sync

import results.DataResult
import support.ItemHandler

/** Fetches the pending items and hands each to its handler. */
interface ItemSynchronizer {
    val handler: ItemHandler

    suspend fun fetchItems(): DataResult<List<syncitems.PendingItem>>
}
