/*
 * Registers a callback for networks with internet capability and, on each available or lost event,
 * recomputes whether any known network has internet and passes that to the callback. Registration
 * happens at construction and lasts until unregister. isConnected queries capabilities directly
 * rather than reading any cached state.
 */
package o

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Observes connectivity updates and tracks whether the internet is connected.
 * Call [isConnected] to check the current status.
 */
internal class AndroidNetworkObserver(
  private val connectivityManager: ConnectivityManager,
  private val callback: NetworkObserver.Callback,
) : NetworkObserver {

  private val networkCallback: NetworkCallback = object : NetworkCallback() {

    override fun onAvailable(network: Network) {
      updateConnectivity(network = network, isAvailable = true)
    }

    override fun onLost(network: Network) {
      updateConnectivity(network = network, isAvailable = false)
    }
  }

  init {
    // The request limits callbacks to networks offering internet, so onAvailable and onLost fire
    // only for those.
    val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
    connectivityManager.registerNetworkCallback(request, networkCallback)
  }

  override fun isConnected(): Boolean {
    return connectivityManager.allNetworks.any { network ->
      connectivityManager.getNetworkCapabilities(network)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
  }

  override fun unregister() {
    connectivityManager.unregisterNetworkCallback(networkCallback)
  }

  private fun updateConnectivity(network: Network, isAvailable: Boolean) {
    // The network from the event uses the event's flag instead of its queried capabilities, so a
    // lost network counts as disconnected even if it is still listed; for example, Wi-Fi lost
    // while cellular has internet still reports true.
    val isConnected = connectivityManager.allNetworks.any { n ->
      val isNetworkAvailable = if (n == network) isAvailable else connectivityManager.getNetworkCapabilities(n)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

      isNetworkAvailable
    }
    callback.onResult(isConnected)
  }
}
