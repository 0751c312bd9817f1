/*
 * Fetches a sponsored thread in two steps. It loads the stored sponsored item for the request's
 * hide delay, then queries the network with that item's criteriaHash and the request's tracking. A
 * load error skips the network call and passes straight through. A placeholder error from either
 * step removes the stored item.
 */
package app.sponsored

import app.network.NetworkCall
import app.query.SponsoredQuery
import app.result.DataResult
import app.result.DataResultError
import app.result.DataResultSuccess
import app.storage.SponsoredItemStore
import app.thread.data.ThreadData
import app.thread.data.ThreadDataPlaceholder
import app.ui.threads.AnalyticsScreen

class SponsoredItemFetcher(
    private val store: SponsoredItemStore,
    private val client: AnalyticsScreen,
) {

    suspend fun fetch(request: SponsoredItemRequest): DataResult<ThreadData> {
        val itemResult = store.load(request.delayInSecondsToHide)

        val response = when (itemResult) {
            is DataResultSuccess -> {
                val query = SponsoredQuery(
                    tracking = request.tracking,
                    criteriaHash = itemResult.data.criteriaHash,
                    location = null,
                )
                NetworkCall.execute(request = query, dataContext = client.voucherTicket)
            }
            is DataResultError -> itemResult
        }

        return when (response) {
            is DataResultSuccess -> response
            is DataResultError -> {
                // A placeholder error also drops the stored item.
                if (response.error is ThreadDataPlaceholder) {
                    store.remove(request.delayInSecondsToHide)
                }
                // The error is wrapped in a new DataResultError, so the result fits the
                // DataResult<ThreadData> return type whichever step failed.
                DataResultError(response.error)
            }
        }
    }
}
