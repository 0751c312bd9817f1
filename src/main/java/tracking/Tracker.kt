package tracking

import android.util.Log
import androidx.fragment.app.Fragment

/** Tells analytics what a screen showed; there is no analytics service here (a stand-in): it is logged. */
object Tracker {
    @JvmStatic
    fun track(fragment: Fragment, event: TrackingEventType) {
        Log.d("Tracker", "$event (${fragment.javaClass.simpleName})")
    }
}
