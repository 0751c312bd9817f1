package com.pelnono.network.apirepresentation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A banner placed at position among the threads of a list's first page. type is one of regular,
 * icon_and_title, icon_title_and_description and price_comparison; a price comparison names its
 * partner and its products.
 */
@JsonClass(generateAdapter = true)
data class ListBannerApiRepresentation(
    @Json(name = "id") val bannerId: Long,
    @Json(name = "type") val type: String,
    @Json(name = "position") val position: Int,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "hideable") val isHideable: Boolean = false,
    @Json(name = "partner") val partner: PartnerApiRepresentation? = null,
    @Json(name = "products") val products: List<ProductApiRepresentation> = emptyList(),
)

/** The partner whose prices a price comparison banner shows. */
data class PartnerApiRepresentation(
    @Json(name = "name") val name: String,
    @Json(name = "logo_url") val logoUrl: String?,
    @Json(name = "description") val description: String?,
)

/** A product of a price comparison banner. */
data class ProductApiRepresentation(
    @Json(name = "id") val productId: Long,
    @Json(name = "title") val title: String,
    @Json(name = "price_display") val priceDisplay: String?,
    @Json(name = "url") val url: String?,
)

/** A paid placement of a thread at position among the threads of a list's first page. */
@JsonClass(generateAdapter = true)
data class SponsoredItemApiRepresentation(
    @Json(name = "id") val id: String,
    @Json(name = "position") val position: Int,
    @Json(name = "thread") val thread: ThreadApiRepresentation,
)
