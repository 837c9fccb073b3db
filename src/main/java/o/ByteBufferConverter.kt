/*
 * A Coil mapper that wraps ByteArray data in a ByteBuffer without copying it. Any other input type
 * throws a ClassCastException.
 */
package o

import coil.map.Mapper
import coil.request.Options
import java.nio.ByteBuffer

class ByteBufferConverter : Mapper<Any, ByteBuffer> {
    override fun map(data: Any, size: Options): ByteBuffer {
        return ByteBuffer.wrap(data as ByteArray)
    }
}
