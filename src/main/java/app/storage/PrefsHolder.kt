package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app-wide default preferences file, which holds values shown by the screens. */
class PrefsHolder(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
