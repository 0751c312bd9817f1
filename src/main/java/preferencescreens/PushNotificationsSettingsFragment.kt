/*
 * Shows one preference screen from XML whose system entry, when tapped, opens the system's
 * notification settings for this app's package.
 */
package preferencescreens

import android.content.Intent
import android.provider.Settings
import app.analytics.AnalyticsScreens
import app.settings.base.BaseSettingsFragment
import app.ui.threads.AnalyticsScreen
import com.pelnono.analytics.model.OcularContext
import com.seldera.apps.android.R

/** The device's own notification settings of the app, which the system keeps. */
class PushNotificationsSettingsFragment : BaseSettingsFragment() {

    override fun getOcularContext(): OcularContext = analyticsScreen.toOcularContext()

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreens.of("screen_name", "settings_android_notifications")

    override fun wantsOptionsMenu(): Boolean = false

    override fun onCreatePreferences() {
        // The second argument picks the screen's root within the XML by its key.
        setPreferencesFromResource(R.xml.preferences_android_notifications, getString(R.string.preferences_android_notifications_key))
        // A preference with an intent and no click listener starts that intent on tap; if no
        // preference has this key, nothing is set.
        findPreference<androidx.preference.Preference>(getString(R.string.preferences_android_notifications_system_key))
            ?.intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
    }
}
