/*
 * Reads an image's type from a file descriptor, one header parser per call, as the TypeParser the
 * ImageHeaderParsing loop calls for each parser in turn. Each call rewinds the descriptor to its
 * start, wraps it in a RecyclableBufferedInputStream backed by the shared array pool, and asks the
 * given parser.
 */
package o

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import java.io.FileInputStream
import java.io.IOException

class FileDescriptorTypeParser(private val parcelFileDescriptorRewinder: ParcelFileDescriptorRewinder,
                               private val byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) : ImageHeaderParsing.TypeParser {
        override fun parseType(parser: ImageHeaderParser): ImageHeaderParser.ImageType {
            var type: ImageHeaderParser.ImageType
            var `is`: RecyclableBufferedInputStream? = null
            try {
                `is` = RecyclableBufferedInputStream(FileInputStream(
                        parcelFileDescriptorRewinder.rewindAndGet().fileDescriptor),
                        byteArrayPool)
                type = parser.getType(`is`)
            } finally {
                if (`is` != null) {
                    try {
                        // Close errors are swallowed so they cannot replace the type already read.
                        `is`.close()
                    } catch (e: IOException) {
                    }

                }
                // Runs even if getType threw, so the next parser always starts at offset zero.
                parcelFileDescriptorRewinder.rewindAndGet()
            }
            return type
        }
    }
