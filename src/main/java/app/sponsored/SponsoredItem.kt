/*
 * Immutable record of one sponsored entry: ids and hashes, list position, title, ad identifiers,
 * optional targeting JSON and an optional thread link.
 */
package app.sponsored

import app.destination.ButtonDestination
import app.summary.ThreadSummary
import org.json.JSONObject

data class SponsoredItem(
    val id: String,
    val criteriaHash: String,
    val bannerHash: String,
    val position: Int,
    val title: String,
    val informationButtonDestination: ButtonDestination,
    val adUnitId: String,
    val nativeAdFormatId: String,
    val customTargetingValues: JSONObject?,
    val threadId: Long?,
    val thread: ThreadSummary?,
)
