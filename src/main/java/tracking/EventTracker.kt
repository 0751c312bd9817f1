package tracking

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Hands the app's events to the recommendation tracker; the tracker's own library is not part of
 * the app, so the events are written to the log.
 */
class EventTracker {

    fun track(event: ThreadVisitedEvent) {
        Log.d("EventTracker", "ThreadVisited threadId = ${event.threadId} recommendationId = ${event.recommendationId}")
    }

    companion object {
        /** A named event with its parameters, if any. */
        @JvmStatic
        fun trackEvent(context: Context, name: String, parameters: Bundle?) {
            Log.d("EventTracker", "$name $parameters")
        }
    }
}
