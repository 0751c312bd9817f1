package tracking

import analytics.AnalyticsEvent
import android.util.Log

/** Tracks the analytics events of a screen; analytics has no service here, so they are logged. */
class AnalyticsTracker {
    fun track(event: AnalyticsEvent) {
        Log.d("AnalyticsTracker", event.toString())
    }
}
