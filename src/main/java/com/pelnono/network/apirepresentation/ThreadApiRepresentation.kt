package com.pelnono.network.apirepresentation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A thread as the API sends it. type is one of deal, voucher, discussion, feedback and
 * voucher_ticket; submitted is in seconds since the epoch. The merchant's name comes from the
 * thread's merchant object (merchant.name, its id merchant.id), the author's from its user object (user.username).
 */
@JsonClass(generateAdapter = true)
data class ThreadApiRepresentation(
    @Json(name = "id") val threadId: Long,
    @Json(name = "type") val type: String,
    @Json(name = "title") val title: String,
    val merchantName: String? = null,
    val merchantId: Long? = null,
    @Json(name = "price_display") val priceDisplay: String? = null,
    @Json(name = "temperature_rating") val temperature: Double = 0.0,
    @Json(name = "comment_count") val commentCount: Int = 0,
    val username: String? = null,
    @Json(name = "submitted") val publishedAt: Long = 0L,
    @Json(name = "expired") val isExpired: Boolean = false,
    @Json(name = "is_saved") val isSaved: Boolean = false,
    @Json(name = "is_pinned") val isPinned: Boolean = false,
    @Json(name = "share_url") val shareUrl: String? = null,
    @Json(name = "product_url") val dealUrl: String? = null,
    @Json(name = "code") val voucherCode: String? = null,
    @Json(name = "type_id") val typeId: Long = 0L,
    @Json(name = "description") val description: String? = null,
    @Json(name = "is_subscribed") val isSubscribed: Boolean = false,
    @Json(name = "can_edit") val canEdit: Boolean = false,
    @Json(name = "expiration_reported") val isExpirationReported: Boolean = false,
    val userId: Long? = null,
    @Json(name = "images") val images: List<String> = emptyList(),
)

/**
 * One page of a thread list; hasMore tells whether pagination names a next page. A first page
 * also places its banners and sponsored threads.
 */
@JsonClass(generateAdapter = true)
data class ThreadListApiRepresentation(
    @Json(name = "data") val data: List<ThreadApiRepresentation>,
    val hasMore: Boolean = false,
    @Json(name = "list_banners") val listBanners: List<ListBannerApiRepresentation> = emptyList(),
    @Json(name = "sponsored_items") val sponsoredItems: List<SponsoredItemApiRepresentation> = emptyList(),
)

/** The answer about one thread, such as after a vote or a save: the thread as it is now. */
@JsonClass(generateAdapter = true)
data class ThreadResponseApiRepresentation(
    @Json(name = "data") val data: ThreadApiRepresentation,
)
