package app.session

import app.async.DataResult
import app.async.DataResultError
import app.async.DataResultSuccess
import app.bridge.CleanAfterLogInTask
import app.bridge.SourceModule
import app.coroutines.runOnBridge
import app.coroutines.runOnStore
import app.preferences.ConfigProvider
import app.storage.StorageTask

/**
 * Use case that runs the cleanup after a user logs in.
 *
 */
class CleanAfterLogInUseCase(
    val pepperSharedPepperPreferencesRepository: ConfigProvider,
    val cleanAfterLogInBridge: SourceModule
) {

    /**
     * Runs a task on the preferences store and, if that succeeds, hands [args]
     * to the clean-up bridge. An error from the store is returned as is.
     *
     */
    suspend fun runCleanup(args: Long): DataResult<*> {
        val store = pepperSharedPepperPreferencesRepository.store
        // The bridge runs only after the store task succeeds; a store error returns early and the
        // bridge is skipped.
        val result = runOnStore(StorageTask(2, null), store) as DataResult<*>
        val value = when (result) {
            is DataResultSuccess -> result.value
            is DataResultError -> return result
        }
        // A success value other than Unit or null throws ClassCastException.
        value as Unit?
        return runOnBridge(CleanAfterLogInTask(args, null), cleanAfterLogInBridge) as DataResult<*>
    }
}
