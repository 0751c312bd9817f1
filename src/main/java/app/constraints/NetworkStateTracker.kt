package app.constraints

import android.content.Context
import android.net.ConnectivityManager
import app.ui.threads.ConstraintTracker
import app.logging.Logger
import netcompat.ConnectivityHelper
import netcompat.NetworkCallbackRegistrar
import tasks.TaskExecutor

class NetworkStateTracker(context: Context, taskExecutor: TaskExecutor) :
    ConstraintTracker(context, taskExecutor) {

    val connectivityManager: ConnectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkCallback = ConnectivityCallback(this, 0)

    override fun getInitialState(): Any? = NetworkHelper.getActiveState(connectivityManager)

    override fun startTracking() {
        // If registration throws IllegalArgumentException or SecurityException, the error is
        // logged and swallowed, so tracking stays off instead of crashing.
        try {
            Logger.get()
            NetworkCallbackRegistrar.register(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }

    }

    override fun stopTracking() {
        // Unregistering a callback that never registered, for example after startTracking failed,
        // can throw IllegalArgumentException; it is swallowed here.
        try {
            Logger.get()
            ConnectivityHelper.unregisterCallback(connectivityManager, networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }

    }
}
