/*
 * Moshi-mapped payload of two optional strings, plus an extension that copies them field by field
 * into the presentation DestinationUtms model.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.pelnono.presentation.model.DestinationUtms

@JsonClass(generateAdapter = true)
data class DestinationUtmsApiRepresentation(
    @Json(name = "thread_list")
    val threadList: String? = null,
    @Json(name = "referrer")
    val referrer: String? = null
)

/**
 * Values pass through unchanged, nulls included.
 */
internal fun DestinationUtmsApiRepresentation.toData(): DestinationUtms {
    return DestinationUtms(
        threadList = threadList,
        referrer = referrer
    )
}
