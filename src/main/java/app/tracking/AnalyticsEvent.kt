package app.tracking

import com.pelnono.analytics.model.OcularContext

/** An analytics event of a screen: its name (or tracking address), details and kind. */
data class AnalyticsEvent(val name: String, val details: String?, val screen: OcularContext?, val type: TrackingType)

enum class TrackingType {
    NONE,
}
