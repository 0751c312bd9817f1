package common

import analytics.AnalyticsEvent

object AnalyticsEvents {
    /** A builder that starts with one parameter, as a screen's name. */
    @JvmStatic
    fun builder(key: String, value: Any?): AnalyticsEvent.Builder = AnalyticsEvent.Builder().add(key, value)
}
