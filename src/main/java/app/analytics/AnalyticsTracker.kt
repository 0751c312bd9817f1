package app.analytics

import android.util.Log
import app.analytics.event.AnalyticsEvent
import javax.inject.Inject
import javax.inject.Singleton

/** Stand-in for the analytics service, which is not part of the build: the events are only logged. */
@Singleton
class AnalyticsTracker @Inject constructor() {
    fun track(event: AnalyticsEvent) {
        Log.i("AnalyticsTracker", event.toString())
    }

    fun track(event: tracking.TrackingEvent) {
        Log.i("AnalyticsTracker", event.toString())
    }

    fun dispatch(event: app.tracking.AnalyticsEvent) {
        Log.i("AnalyticsTracker", event.toString())
    }

    fun track(pixel: tracking.TrackingPixelRequest) {
        Log.i("AnalyticsTracker", pixel.toString())
    }
}
