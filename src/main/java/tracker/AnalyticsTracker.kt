/*
 * Logs each event to Firebase Analytics under its name's value, with the screen name and every
 * property as a string parameter.
 */
package tracker

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import events.AnalyticsEvent
import javax.inject.Inject

/** Sends the app's analytics events through Firebase Analytics. */
class AnalyticsTracker @Inject constructor(private val context: Context) {

    fun track(event: AnalyticsEvent) {
        FirebaseAnalytics.getInstance(context).logEvent(event.name.value, Bundle().apply { putString("screen_name", event.screenName)
            // Properties go in after screen_name, so a property keyed screen_name replaces it.
            event.properties.forEach { (key, value) -> putString(key, value) }
        })
    }
}
