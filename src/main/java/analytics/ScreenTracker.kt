package analytics

import android.app.Activity
import android.util.Log

/**
 * Hands the screens' views to analytics; the analytics service is not part of this app, so they are
 * written to the log.
 */
class ScreenTracker {
    fun track(event: ScreenViewEvent) {
        Log.d("ScreenTracker", "ScreenView ${event.screenName} ${event.ocularContext?.properties}")
    }

    companion object {
        /** Tracks the screen that the member sees, by name. */
        @JvmStatic
        fun trackScreen(activity: Activity, screenName: String) {
            Log.i("ScreenTracker", screenName + " (" + activity.javaClass.simpleName + ")")
        }
    }
}
