/*
 * Declares a host-name lookup that returns an address, possibly null, or throws
 * UnknownHostException.
 */
package o

import java.net.InetAddress
import java.net.UnknownHostException

interface HostResolver {
    @Throws(UnknownHostException::class)
    fun resolve(host: String): InetAddress?
}
