package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.constraints.NetworkState

/** Reads the state of the active network from the connectivity manager. */
object NetworkHelper {

    /**
     * Connected, validated (API 23 and later, where the capabilities say the internet was reached),
     * metered and not roaming, as the active network reports them. No active network gives
     * a disconnected state.
     */
    @Suppress("DEPRECATION")
    fun getActiveState(connectivityManager: ConnectivityManager): NetworkState {
        val info = connectivityManager.activeNetworkInfo
        val isConnected = info != null && info.isConnected
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val isValidated = capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val isMetered = connectivityManager.isActiveNetworkMetered
        val isNotRoaming = info != null && !info.isRoaming
        return NetworkState(isConnected, isValidated, isMetered, isNotRoaming)
    }
}
