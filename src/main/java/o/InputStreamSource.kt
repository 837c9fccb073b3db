/*
 * Adapts a blocking InputStream to ByteSource by reading straight into the sink buffer's tail
 * segment, checking the timeout before each read.
 */
package o

import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
    private val input: InputStream,
    private val timeoutSource: Timeout
) : ByteSource {
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        try {
            timeoutSource.throwIfReached()
            val tail = sink.writableSegment(1)
            // A read never goes past the tail segment, so one call may return fewer bytes than
            // asked for: with limit 8000 and byteCount 1000, at most 192 bytes are read.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, a segment left empty is unlinked and recycled so the sink
                // keeps no empty tail.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }

            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() = input.close()

    override fun timeout() = timeoutSource

    override fun toString() = "source($input)"
}
