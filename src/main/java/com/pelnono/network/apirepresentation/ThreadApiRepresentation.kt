package com.pelnono.network.apirepresentation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A thread of a list as the API sends it. type is one of deal, voucher, discussion, feedback and
 * voucher_ticket; published_at is in seconds since the epoch.
 */
@JsonClass(generateAdapter = true)
data class ThreadApiRepresentation(
    @Json(name = "thread_id") val threadId: Long,
    @Json(name = "type") val type: String,
    @Json(name = "title") val title: String,
    @Json(name = "merchant_name") val merchantName: String? = null,
    @Json(name = "price_display") val priceDisplay: String? = null,
    @Json(name = "temperature") val temperature: Int = 0,
    @Json(name = "comment_count") val commentCount: Int = 0,
    @Json(name = "username") val username: String? = null,
    @Json(name = "published_at") val publishedAt: Long = 0L,
    @Json(name = "is_expired") val isExpired: Boolean = false,
    @Json(name = "is_saved") val isSaved: Boolean = false,
    @Json(name = "is_pinned") val isPinned: Boolean = false,
    @Json(name = "share_url") val shareUrl: String? = null,
    @Json(name = "deal_url") val dealUrl: String? = null,
    @Json(name = "voucher_code") val voucherCode: String? = null,
)

/** One page of a thread list; has_more tells whether a next page exists. */
@JsonClass(generateAdapter = true)
data class ThreadListApiRepresentation(
    @Json(name = "data") val data: List<ThreadApiRepresentation>,
    @Json(name = "has_more") val hasMore: Boolean = false,
)
