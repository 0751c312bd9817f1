/*
 * Tracks network state for the ConstraintTracker base class. Each read goes through
 * NetworkHelper.getActiveState, and changes arrive through a default-network callback. That
 * callback is registered in startTracking and removed in stopTracking. Registration and removal
 * failures are caught, so neither call throws IllegalArgumentException or SecurityException to its
 * caller.
 */
package app.constraints

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger
import androidx.work.impl.utils.taskexecutor.TaskExecutor

class NetworkStateTracker(context: Context, taskExecutor: TaskExecutor) :
    ConstraintTracker<NetworkState>(context, taskExecutor) {

    val connectivityManager: ConnectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * This single callback instance is kept so that stopTracking unregisters the exact object that
     * startTracking registered.
     */
    val networkCallback = ConnectivityCallback(this, 0)

    override fun readSystemState(): NetworkState = NetworkHelper.getActiveState(connectivityManager)

    override fun startTracking() {
        try {
            Logger.get()
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }

    }

    override fun stopTracking() {
        try {
            Logger.get()
            // Unregistering a callback that was never registered throws IllegalArgumentException,
            // which is caught below. Stopping after a failed start is therefore harmless.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }

    }
}
