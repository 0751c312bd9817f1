package tracking

import android.app.Activity
import android.util.Log

/** Tells analytics that a screen shows; there is no analytics service here (a stand-in): it is logged. */
object ScreenTracker {
    @JvmStatic
    fun trackScreen(activity: Activity, screenName: String) {
        Log.d("ScreenTracker", "screen $screenName (${activity.javaClass.simpleName})")
    }
}
