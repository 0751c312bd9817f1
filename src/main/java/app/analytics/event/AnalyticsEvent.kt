package app.analytics.event

/** An analytics event: its category, name and label, the tracking information of the screen's opening, and the screen. */
class AnalyticsEvent(
    val category: String?,
    val name: String,
    val label: String?,
    val trackingInformation: String?,
    val screen: String?,
) {
    override fun toString(): String = "$name(category=$category, label=$label, tracking=$trackingInformation, screen=$screen)"
}
