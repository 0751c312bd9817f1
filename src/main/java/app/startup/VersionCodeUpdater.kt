/*
 * Handles an app update: it records the new version code, refreshes the session on the default
 * dispatcher, migrates preferences older than version 33 on the IO dispatcher using that refresh
 * result, and finishes with a VERSION_UPDATE on the data store. Each withContext call is awaited
 * before the next step starts.
 */
package app.startup

import android.content.Context

import app.dispatch.Dispatcher
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import app.datastore.DataStore
import app.datastore.StoreAction
import app.dispatch.DispatcherProvider
import app.logging.LogLevel
import app.migration.PreferencesMigrationTask
import app.repository.Repository
import app.session.SessionManager
import app.settings.PreferencesVersionRegistry
import app.settings.SettingsStore
import app.tracking.Tracker
import app.util.Logger

class VersionCodeUpdater(
    val settingsStore: SettingsStore,
    val services: DispatcherProvider,
    val context: Context,
    val repository: Repository,
    val tracker: Tracker,
    val dataStore: DataStore,
    val sessionManager: SessionManager,
) {
    suspend fun update(): Any? {
        Logger.log(
            LogLevel.LEGACY_JAVA,
            "ApplicationUtils",
            "onNewVersionCode() BuildConfig.VERSION_CODE = 70502",
            null
        )
        // Store the current version code
        val editor = settingsStore.preferences.edit()
        editor.putInt("application_version_code", 70502)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply()
        val refreshSession: Boolean = CoroutineLauncher.withContext(
            CoroutineDispatchers.defaultDispatcher,
            SessionRefreshTask(sessionManager, null)
        )

        // Older preference versions need a migration
        if (PreferencesVersionRegistry(context).preferences.getInt("preferences_version", 0) < 33) {
            // A missing preferences_version reads as 0, so that case also gets the migration.
            val dispatcher = Dispatcher(repository, tracker, services)
            CoroutineLauncher.withContext(
                CoroutineDispatchers.ioDispatcher,
                PreferencesMigrationTask(context, dispatcher, refreshSession, null)
            )
        }
        // Passes this updater to the data store and returns the result.
        return dataStore.update(StoreAction.VERSION_UPDATE, this)
    }
}
