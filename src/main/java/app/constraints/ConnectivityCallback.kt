package app.constraints

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps the tracker's network state current: each change of the default network's capabilities,
 * and its loss, sets the state read from the connectivity manager. kind 0 is the callback of a
 * NetworkStateTracker, the only role it has.
 */
class ConnectivityCallback(val tracker: NetworkStateTracker, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        tracker.state = NetworkHelper.getActiveState(tracker.connectivityManager)
    }

    override fun onLost(network: Network) {
        tracker.state = NetworkHelper.getActiveState(tracker.connectivityManager)
    }
}
