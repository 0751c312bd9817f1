package tracking

import com.pelnono.analytics.model.OcularContext

/** What the member did, for the analytics: its [type], the tracking information of the screen's opening, and where. */
data class TrackingEvent(
    val type: TrackingEventType,
    val extraTrackingInformation: String?,
    val ocularContext: OcularContext,
)

enum class TrackingEventType {
    /** A private conversation was opened. */
    PM_OPEN,

    /** A list showed its tutorial card. */
    TUTORIAL_SHOWN,
}
