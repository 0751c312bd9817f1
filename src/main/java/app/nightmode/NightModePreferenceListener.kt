package app.nightmode

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import notification.NotificationChannelRegistry

/**
 * The dark mode chosen in the settings: saved, so that the application applies it on each start,
 * then applied at once. The value is the mode's number (AppCompatDelegate.MODE_NIGHT_*), as text.
 */
class NightModePreferenceListener(private val fragment: Fragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val mode = (newValue as String).toInt()
        val editor = NotificationChannelRegistry(fragment.requireContext()).build()
        editor.putString("application_default_night_mode", mode.toString())
        editor.apply()
        AppCompatDelegate.setDefaultNightMode(mode)
        return true
    }
}
