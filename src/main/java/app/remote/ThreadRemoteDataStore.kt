package app.remote

import app.criteria.ThreadSortType
import listing.ThreadSort
import app.listbanner.IconAndTitleListBannerItem
import app.listbanner.IconTitleAndDescriptionListBannerItem
import app.listbanner.InformationModalModel
import app.listbanner.ListBanner
import app.listbanner.ListBannerItem
import app.listbanner.PriceComparisonListBannerItem
import app.listbanner.PriceComparisonProduct
import app.listbanner.RegularListBannerItem
import app.threaditems.ThreadCard
import com.pelnono.network.apirepresentation.ListBannerApiRepresentation
import com.pelnono.network.apirepresentation.ThreadApiRepresentation
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section
import com.pelnono.presentation.model.SortOrder
import com.pelnono.presentation.model.ThreadType
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * A page of threads of a list: each thread with its kind, and whether more pages follow. A first
 * page also has the banners and sponsored threads placed among its threads.
 */
class ThreadPage(
    val threads: List<RemoteThread>,
    val hasMore: Boolean,
    val banners: List<PlacedRow<ListBannerItem>> = emptyList(),
    val sponsoredThreads: List<PlacedRow<RemoteThread>> = emptyList(),
)

/** A thread of a page; kind is the API's type, such as deal or discussion. */
class RemoteThread(val kind: String, val isExpired: Boolean, val card: ThreadCard)

/** A row placed at position among the threads of a list; id names the placement. */
class PlacedRow<out T>(val id: String, val position: Int, val row: T)

/**
 * Fetches the threads of a list from the API, page by page, and sends the member's votes and saves;
 * these answer with the thread as the server holds it then.
 */
class ThreadRemoteDataStore @Inject constructor(private val service: ThreadRetrofitService) {

    suspend fun getThreads(criteria: Criteria, page: Int, limit: Int): ThreadPage {
        val response = if (criteria.type == ThreadType.USER_SAVED_THREADS) {
            service.getSavedThreads(page, limit)
        } else {
            service.getThreads(criteria.toQuery(), page, limit)
        }
        return ThreadPage(
            response.data.map { it.toRemoteThread() },
            response.hasMore,
            response.listBanners.mapNotNull { banner ->
                banner.toItem()?.let { PlacedRow(banner.bannerId.toString(), banner.position, it) }
            },
            response.sponsoredItems.map { PlacedRow(it.id, it.position, it.thread.toRemoteThread()) }
        )
    }

    suspend fun hideListBanner(bannerId: Long) = service.hideListBanner(bannerId)

    /** The row of a banner of a type this app draws, or null for another type. */
    private fun ListBannerApiRepresentation.toItem(): ListBannerItem? {
        val banner = ListBanner(
            bannerId = bannerId,
            title = title,
            description = description,
            url = url,
            isHideable = isHideable,
            informationModalModel = partner?.let { InformationModalModel(it.name, it.logoUrl, it.description) },
        )
        return when (type) {
            "regular" -> RegularListBannerItem(banner)
            "icon_and_title" -> IconAndTitleListBannerItem(banner)
            "icon_title_and_description" -> IconTitleAndDescriptionListBannerItem(banner)
            "price_comparison" -> PriceComparisonListBannerItem(
                banner,
                products.map { PriceComparisonProduct(it.productId, it.title, it.priceDisplay, it.url) }
            )
            else -> null
        }
    }

    /** up is a vote for the thread (hotter), otherwise against it (colder). */
    suspend fun vote(threadId: Long, up: Boolean): RemoteThread =
        service.vote(threadId, if (up) "up" else "down").data.toRemoteThread()

    suspend fun setSaved(threadId: Long, saved: Boolean): RemoteThread =
        (if (saved) service.save(threadId) else service.unsave(threadId)).data.toRemoteThread()

    private fun ThreadApiRepresentation.toRemoteThread() = RemoteThread(
        kind = type,
        isExpired = isExpired,
        card = ThreadCard(
            threadId = threadId,
            threadTypeId = typeId,
            title = title,
            merchantName = merchantName,
            price = priceDisplay,
            temperature = temperature.roundToInt(),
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

    /**
     * Only the criteria that are set go into the query. Deals are deals and vouchers; an account's
     * list is that user's threads.
     */
    private fun Criteria.toQuery(): Map<String, String> = buildMap {
        val order = orderBy ?: when (sortOrder) {
            SortOrder.HOT -> ThreadSortType.HOT
            SortOrder.DEALS, null -> ThreadSortType.NEW.takeIf { sort == ThreadSort.NEW }
        }
        order?.let { put("order", it.name.lowercase()) }
        timeFrame?.let { put("time_frame", it.apiValue.toString()) }
        (account_id ?: userId)?.let { put("user_id", it.toString()) }
        when {
            section == Section.DEALS -> put("type", "deal,voucher")
            section == Section.DISCUSSIONS || isDiscussion == true -> put("type", "discussion")
            section == Section.FEEDBACK -> put("type", "feedback")
            onlyVouchers == true -> put("type", "voucher")
            includeVouchers != null -> put("type", if (includeVouchers) "deal,voucher" else "deal")
        }
        groupId?.let { put("group_id", it.toString()) }
        merchantId?.let { put("merchant_id", it.toString()) }
        eventId?.let { put("event_id", it.toString()) }
        excludeOutdatedThreads?.let { put("hide_expired", it.toString()) }
        excludeNationalThreads?.let { put("hide_local", it.toString()) }
        query?.let { put("query", it) }
        filters?.let { putAll(it) }
    }
}
