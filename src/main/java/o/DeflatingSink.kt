package o

import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * A sink that writes GZIP data to another sink: a header, the DEFLATE-compressed bytes,
 * then the CRC32 and the length of the original data.
 *
 * The sink must be closed to write its trailer. Closing it also closes the wrapped sink.
 */
class DeflatingSink(status: DataSink) : DataSink {
    private val sink: BufferedDataSink
    private val deflater: Deflater
    private val deflaterSink: DeflaterDataSink

    private var closed: Boolean = false
    private val crc: CRC32

    init {
        this.sink = BufferedDataSink(status)
        this.deflater = Deflater(
            Deflater.DEFAULT_COMPRESSION, true /* No wrap */)
        this.deflaterSink = DeflaterDataSink(sink as BufferedDataOutput, deflater)
        this.crc = CRC32()

        // Write the GZIP header: magic 0x1f8b, compression method DEFLATE.
        val buffer = sink.buffer
        buffer.writeShort(0x1f8b)
        buffer.writeByte(Deflater.DEFLATED)
        buffer.writeByte(0) // No flags
        buffer.writeInt(0) // No MTIME
        buffer.writeByte(0) // No XFL
        buffer.writeByte(0) // No OS
    }

    @Throws(IOException::class)
    override fun write(source: DataBuffer, byteCount: Long) {
        if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: $byteCount")
        if (byteCount == 0L) return
        var head = source.head!!

        var remaining = byteCount
        while (remaining > 0) {
            val toUpdate = Math.min(remaining, (head.limit - head.pos).toLong()).toInt()
            crc.update(head.data, head.pos, toUpdate)
            remaining -= toUpdate.toLong()
            head = head.next!!
        }

        deflaterSink.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        deflaterSink.flush()
    }

    override fun timeout(): DataTimeout {
        return sink.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Emit deflated data to the underlying sink. If this fails, we'll throw it again at the end!
        var thrown: Throwable? = null
        try {
            val deflaterSink = this.deflaterSink
            deflaterSink.deflater.finish()
            deflaterSink.deflate(false)
            sink.writeIntLe(crc.value.toInt()) // CRC of original data.
            sink.writeIntLe(deflater.bytesRead.toInt()) // Length of original data.
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }
}
