package o

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

/**
 * The address-taking createPacket builds a packet with a destination. The other sets none.
 */
interface DatagramFactory {

    // Create a generic UDP socket
    @Throws(SocketException::class)
    fun createSocket(): DatagramSocket

    // Create a datagram object backed by the whole buffer
    fun createPacket(data: ByteArray): DatagramPacket

    // Create a datagram object with a predefined message format for an NTP call
    fun createPacket(data: ByteArray, address: InetAddress): DatagramPacket
}
