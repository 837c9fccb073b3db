package o

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Whether the device is online, from the system's connectivity service, and the last state the
 * connectivity receiver recorded.
 */
object NetworkStatus {

    private var connected: Boolean? = null

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun isOnline(): Boolean = activeNetwork()?.isConnected == true

    /** The state the connectivity receiver recorded last, else the system's. */
    @JvmStatic
    fun isConnected(): Boolean = connected ?: isOnline()

    @JvmStatic
    fun setConnected(value: Boolean?) {
        connected = value
    }

    /** "WIFI", "MOBILE", ... or "NONE" when offline. */
    @JvmStatic
    fun getConnectionType(): String = activeNetwork()?.typeName ?: "NONE"

    /** The network's own name where it has one (an access point), else its type. */
    @JvmStatic
    fun getConnectionName(): String = activeNetwork()?.let { it.extraInfo ?: it.typeName } ?: ""

    /** The device's first non-loopback IPv4 address, "" without one. */
    @JvmStatic
    fun ipAddress(): String = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .flatMap { it.inetAddresses.toList() }.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""

    @Suppress("DEPRECATION")
    private fun activeNetwork(): NetworkInfo? =
        (AppContextHolder.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
}
