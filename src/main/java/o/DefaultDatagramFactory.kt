/*
 * Implements DatagramFactory with sockets bound to any free local port and packets that wrap the
 * caller's buffer.
 */
package o

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

class DefaultDatagramFactory : DatagramFactory {

    @Throws(SocketException::class)
    override fun createSocket(): DatagramSocket {
        return DatagramSocket()
    }

    override fun createPacket(data: ByteArray): DatagramPacket {
        return DatagramPacket(data, data.size)
    }

    override fun createPacket(data: ByteArray, address: InetAddress): DatagramPacket {
        // Sends only the first 48 bytes to port 123, the NTP port, so data must hold at least 48
        // bytes.
        return DatagramPacket(data, 48, address, 123)
    }
}
