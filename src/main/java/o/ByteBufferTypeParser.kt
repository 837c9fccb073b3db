/*
 * Reports the image type of a held ByteBuffer by handing the buffer directly to whichever header
 * parser is asked.
 */
package o

import com.bumptech.glide.load.ImageHeaderParser
import java.nio.ByteBuffer

class ByteBufferTypeParser(private val buffer: ByteBuffer) : ImageHeaderParsing.TypeParser {
        override fun parseType(parser: ImageHeaderParser): ImageHeaderParser.ImageType {
            return parser.getType(buffer)
        }
    }
