package app.cleanup

import app.account.PreferencesHelper

/**
 * Drops the configuration tokens once the database they describe has been emptied, so that the
 * next configuration sync fetches every section again.
 */
object StartupCleanup {

    private val TOKEN_KEYS = arrayOf(
        "pepper_configuration_token",
        "pepper_smileys_configuration_token",
        "pepper_badge_configuration_token",
        "pepper_country_configuration_token",
        "pepper_location_configuration_token",
        "pepper_event_configuration_token",
        "pepper_mascotcard_configuration_token",
    )

    /** Each token goes with its date. With commit the removal is written before this returns. */
    @JvmStatic
    fun run(preferences: PreferencesHelper, commit: Boolean) {
        val editor = preferences.preferences.edit()
        for (key in TOKEN_KEYS) {
            editor.remove(key).remove(key + "_date")
        }
        if (commit) editor.commit() else editor.apply()
    }
}
