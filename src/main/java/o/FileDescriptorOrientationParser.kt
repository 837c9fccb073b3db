/*
 * Reads image orientation from a file descriptor, one header parser per call, as the
 * OrientationParser used by the ImageHeaderParsing loop. Each call rewinds the descriptor, reads
 * it through a pooled buffered stream, then closes the stream.
 */
package o

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import java.io.FileInputStream
import java.io.IOException

class FileDescriptorOrientationParser(
  private val parcelFileDescriptorRewinder: ParcelFileDescriptorRewinder,
  private val byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
) : ImageHeaderParsing.OrientationParser {
  override fun parseOrientation(parser: ImageHeaderParser): Int {
    var orientation: Int
    var `is`: RecyclableBufferedInputStream? = null
    try {
      `is` = RecyclableBufferedInputStream(FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().fileDescriptor), byteArrayPool)
      orientation = parser.getOrientation(`is`, byteArrayPool)
    } finally {
      if (`is` != null) {
        try {
          // A failed close is ignored so the orientation already read is still returned.
          `is`.close()
        } catch (e: IOException) {
        }

      }
      // Rewinding again leaves the descriptor at the start for the next parser, even when reading
      // threw.
      parcelFileDescriptorRewinder.rewindAndGet()
    }
    return orientation
  }
}
