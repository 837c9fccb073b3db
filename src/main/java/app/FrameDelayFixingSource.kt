/*
 * Wraps a ByteSource and passes its bytes through, rewriting a small 16-bit value that follows
 * each occurrence of a fixed 4-byte marker. request() pulls bytes into a private DataBuffer, and
 * read() scans that buffer for the marker, copies everything through it and patches the bytes
 * after it. The buffer is kept between read() calls, so bytes fetched but not yet returned carry
 * over to the next call.
 */
package app

import okio.ByteString
import okio.ByteString.Companion.decodeHex

class FrameDelayFixingSource(source: ByteSource) : DelegatingSource(source) {

    private val buffer = DataBuffer()

    companion object {

        private val DELAY_MARKER: ByteString = "0021F904".decodeHex()
    }

    override fun read(sink: DataBuffer, byteCount: Long): Long {
        request(byteCount)
        if (buffer.size == 0L) {
            // An empty buffer after filling means the source is exhausted, so this returns -1,
            // except for a zero-byte request.
            return if (byteCount == 0L) 0L else -1L
        }

        var j: Long = 0

        while (true) {
            var index: Long = -1L
            while (true) {
                index = buffer.indexOf(DELAY_MARKER[0], index + 1, Long.MAX_VALUE)
                if (index == -1L) {
                    break
                }
                // If the whole marker cannot be buffered from this position, the search moves on
                // to the next occurrence of its first byte.
                if (!request(index + DELAY_MARKER.size.toLong())) {
                    continue
                }
                if (buffer.rangeEquals(index, DELAY_MARKER, DELAY_MARKER.size)) {
                    break
                }
            }

            if (index == -1L) {
                if (j < byteCount) {
                    j += buffer.read(sink, byteCount - j).coerceAtLeast(0L)
                }
                return if (j != 0L) j else -1
            }

            // This consumes everything through the marker, so buffer byte 0 is now the byte right
            // after it.
            j += buffer.read(sink, index + 4L).coerceAtLeast(0L)

            // A delay value below 2 is written out as 10
            if (request(5L) && buffer.getByte(4L) == 0.toByte() && ((buffer.getByte(2L).toUByte().toInt() shl 8) or
                            buffer.getByte(1L).toUByte().toInt()) < 2) {
                // Byte 0 is kept, 10 is written low byte first, and the three original bytes are
                // skipped.
                sink.writeByte(buffer.getByte(0L).toInt())
                sink.writeByte(10)
                sink.writeByte(0)
                buffer.skip(3L)
            }
        }
    }

    /**
     * This is true only if enough bytes are already buffered, or if a single delegate read returns
     * exactly the shortfall.
     */
    private fun request(byteCount: Long): Boolean {
        if (buffer.size >= byteCount) {
            return true
        }
        val toRead = byteCount - buffer.size
        return super.read(buffer, toRead) == toRead
    }

    /**
     * Holds an ExecutableConfig callback in a var, so it can be replaced after construction.
     */
    class EnvironmentVariableInjector(block: (ExecutableConfig) -> Unit) {
        var block: (ExecutableConfig) -> Unit = block
    }
}
