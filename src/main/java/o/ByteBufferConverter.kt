package o

import java.nio.ByteBuffer

class ByteBufferConverter : Converter {
    override fun convert(data: Any?, size: ConverterOptions): ByteBuffer {
        // The buffer shares the array, so writes to either show in both. Data that is not a
        // ByteArray throws.
        return ByteBuffer.wrap(data as ByteArray)
    }
}
