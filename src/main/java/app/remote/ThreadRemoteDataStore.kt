package app.remote

import app.criteria.ThreadSortType
import app.threaditems.ThreadCard
import com.pelnono.network.apirepresentation.ThreadApiRepresentation
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section
import com.pelnono.presentation.model.SortOrder
import com.pelnono.presentation.model.ThreadType
import javax.inject.Inject

/** A page of threads of a list: each thread with its kind, and whether more pages follow. */
class ThreadPage(val threads: List<RemoteThread>, val hasMore: Boolean)

/** A thread of a page; kind is the API's type, such as deal or discussion. */
class RemoteThread(val kind: String, val isExpired: Boolean, val card: ThreadCard)

/** Fetches the threads of a list from the API, page by page. */
class ThreadRemoteDataStore @Inject constructor(private val service: ThreadRetrofitService) {

    suspend fun getThreads(criteria: Criteria, page: Int, limit: Int): ThreadPage {
        val response = service.getThreads(criteria.toQuery(), page, limit)
        return ThreadPage(response.data.map { it.toRemoteThread() }, response.hasMore)
    }

    private fun ThreadApiRepresentation.toRemoteThread() = RemoteThread(
        kind = type,
        isExpired = isExpired,
        card = ThreadCard(
            threadId = threadId,
            title = title,
            merchantName = merchantName,
            price = priceDisplay,
            temperature = temperature,
            commentCount = commentCount,
            userName = username,
            publishedAt = publishedAt,
            isSaved = isSaved,
            isPinned = isPinned,
            url = shareUrl,
            dealUrl = dealUrl,
            voucherCode = voucherCode,
        )
    )

    /** Only the criteria that are set go into the query. */
    private fun Criteria.toQuery(): Map<String, String> = buildMap {
        val order = orderBy ?: when (sortOrder) {
            SortOrder.HOT -> ThreadSortType.HOT
            SortOrder.DEALS, null -> null
        }
        order?.let { put("order_by", it.name.lowercase()) }
        when (type) {
            ThreadType.KEYWORD_ALERTS_FEED -> put("list", "keyword_alerts")
            ThreadType.USER_SAVED_THREADS -> put("list", "saved")
            ThreadType.ACCOUNT -> put("list", "account")
            null -> Unit
        }
        (account_id ?: userId)?.let { put("user_id", it.toString()) }
        when (section) {
            Section.DEALS -> put("section", "deals")
            Section.DISCUSSIONS -> put("section", "discussions")
            Section.FEEDBACK -> put("section", "feedback")
            null -> Unit
        }
        groupId?.let { put("group_id", it.toString()) }
        merchantId?.let { put("merchant_id", it.toString()) }
        isMerchant?.let { put("merchant", it.toString()) }
        isDiscussion?.let { put("discussion", it.toString()) }
        excludeOutdatedThreads?.let { put("exclude_expired", it.toString()) }
        excludeNationalThreads?.let { put("exclude_national", it.toString()) }
    }
}
