package app.startup

import android.content.Context

import app.account.PreferencesHelper
import app.api.PepperConfigStore
import app.callback.ConfigCallbackImpl
import app.db.PepperDatabase
import app.settings.PreferencesVersionRegistry
import app.sync.ConfigurationSync

import kotlinx.coroutines.GlobalScope

/**
 * Runs a configuration sync with the section tokens stored in preferences as reference hashes, so
 * the server sends back only the sections that changed. With forceGRemoteConfiguration no hash is
 * sent and every section comes back in full. The status of the sync is kept in status.
 */
class ConfigurationSyncTask(
    val database: PepperDatabase,
    val context: Context,
    val versionRegistry: PreferencesVersionRegistry,
    val preferences: PreferencesHelper,
    val forceGRemoteConfiguration: Boolean,
) : Runnable {

    var status: Int = 0

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    override fun run() {
        val stored = preferences.preferences
        fun hash(key: String): String? =
            if (forceGRemoteConfiguration) null else stored.getString(key, null)
        val sync = ConfigurationSync(
            context,
            ConfigCallbackImpl(GlobalScope),
            preferences,
            hash("pepper_smileys_configuration_token"),
            hash("pepper_badge_configuration_token"),
            hash("pepper_location_configuration_token"),
            hash("pepper_country_configuration_token"),
            hash("pepper_mascotcard_configuration_token"),
        )
        sync.store = PepperConfigStore.forContext(context)
        status = sync.run()
    }
}
