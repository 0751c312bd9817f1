package app.settings

import android.content.Context
import android.content.SharedPreferences

/** Where the version of the stored preferences is kept: "preferences_version" in pepper_preferences. */
class PreferencesVersionRegistry(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("pepper_preferences", Context.MODE_PRIVATE)
}
