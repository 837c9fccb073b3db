/*
 * Wraps another InputStream and passes every read, skip and close straight to it, while
 * available() reports a large fixed count until any read returns -1 and 0 after that.
 */
package o

import java.io.InputStream

/**
 * Reports a fixed available size until the end of the delegate stream is reached, then 0.
 */
internal class EndTrackingInputStream(private val delegate: InputStream) : InputStream() {
    /**
     * 1 shl 30 is 1,073,741,824; it drops to 0 on the first -1 read and is never raised again.
     */
    private var remaining = 1 shl 30
    override fun read(): Int {
        val `val` = delegate.read()
        if (`val` == -1) {
            remaining = 0
        }
        return `val`
    }

    override fun read(b: ByteArray): Int {
        val `val` = delegate.read(b)
        if (`val` == -1) {
            remaining = 0
        }
        return `val`
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val `val` = delegate.read(b, off, len)
        if (`val` == -1) {
            remaining = 0
        }
        return `val`
    }

    override fun skip(n: Long): Long {
        return delegate.skip(n)
    }

    override fun available(): Int {
        return remaining
    }

    override fun close() {
        delegate.close()
    }
}
