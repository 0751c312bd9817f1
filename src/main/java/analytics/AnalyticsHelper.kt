package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Sets the properties that analytics keeps about the member's device (Firebase Analytics). */
object AnalyticsHelper {
    @JvmStatic
    fun setUserProperty(context: Context, name: String, value: Boolean) {
        FirebaseAnalytics.getInstance(context).setUserProperty(name, value.toString())
    }

    /** The device's id on the app's server, as analytics' user id. */
    @JvmStatic
    fun setDeviceId(context: Context, deviceId: Long) {
        FirebaseAnalytics.getInstance(context).setUserId(deviceId.toString())
    }
}
