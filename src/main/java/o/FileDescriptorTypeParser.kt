package o

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import java.io.FileInputStream
import java.io.IOException

class FileDescriptorTypeParser(private val parcelFileDescriptorRewinder: ParcelFileDescriptorRewinder,
                               private val byteArrayPool: DecodeOptions) : ImageHeaderParsing.TypeParser {
        override fun parseType(parser: ImageHeaderParser): ImageHeaderParser.ImageType {
            var type: ImageHeaderParser.ImageType
            var `is`: RecyclableBufferedInputStream? = null
            try {
                // Each call rewinds and opens a fresh buffered stream, so parsers never share read
                // state on the descriptor.
                `is` = RecyclableBufferedInputStream(FileInputStream(
                        parcelFileDescriptorRewinder.rewinder.rewind().fileDescriptor),
                        byteArrayPool)
                type = parser.getType(`is`)
            } finally {
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: IOException) {
                    }

                }
                // Runs on every exit path, leaving the descriptor at its start for the next parser
                // in the list.
                parcelFileDescriptorRewinder.rewinder.rewind()
            }
            return type
        }
    }
