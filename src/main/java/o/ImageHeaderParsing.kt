/*
 * Asks an ordered list of Glide ImageHeaderParsers for an image's type or orientation and keeps
 * the first definite answer. The stream overloads wrap a stream without mark support in a pooled
 * RecyclableBufferedInputStream, mark it and pass the loop an adapter that resets after every
 * parser. File-descriptor and buffer sources join the same loops through TypeParser and
 * OrientationParser.
 */
package o

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import java.io.IOException
import java.io.InputStream

class ImageHeaderParsing {
  /**
   * Parsers in the order they are tried; the list order sets their priority.
   */
  @JvmField
  val parsers: MutableList<ImageHeaderParser> = ArrayList()

  interface TypeParser {
    fun parseType(parser: ImageHeaderParser): ImageHeaderParser.ImageType
  }

  interface OrientationParser {
    fun parseOrientation(parser: ImageHeaderParser): Int
  }

  companion object {
    @JvmStatic
    fun getType(parsers: List<ImageHeaderParser>, `is`: InputStream?, byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool): ImageHeaderParser.ImageType {
      return if (`is` == null) {
        ImageHeaderParser.ImageType.UNKNOWN
      } else {
        var `is`: InputStream = `is`
        if (!`is`.markSupported()) {
          `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
        }
        // The mark covers 5242880 read bytes; if a parser reads further, reset() is no longer
        // guaranteed to come back here.
        `is`.mark(5242880)
        getType(parsers, object: TypeParser {
          @Throws(IOException::class)
          override fun parseType(parser: ImageHeaderParser): ImageHeaderParser.ImageType {
            try {
              return parser.getType(`is`)
            } finally {
              // Reset in finally so the next parser sees the stream from the mark, even after this
              // one throws.
              `is`.reset()
            }
          }
        })
      }
    }

    @JvmStatic
    fun getType(parsers: List<ImageHeaderParser>, typeParser: TypeParser): ImageHeaderParser.ImageType {
      val size = parsers.size
      // The first result that is not UNKNOWN wins: for [A gives UNKNOWN, B gives PNG] the answer
      // is PNG and no later parser is asked; an empty list yields UNKNOWN.
      for (i in 0 until size) {
        val parser = parsers[i]
        val type = typeParser.parseType(parser)
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type
        }
      }
      return ImageHeaderParser.ImageType.UNKNOWN
    }

    @JvmStatic
    fun getOrientation(parsers: List<ImageHeaderParser>, `is`: InputStream?, byteArrayPool: com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool): Int {
      return if (`is` == null) {
        -1
      } else {
        var `is`: InputStream = `is`
        if (!`is`.markSupported()) {
          `is` = RecyclableBufferedInputStream(`is`, byteArrayPool)
        }
        `is`.mark(5242880)
        getOrientation(parsers, object: OrientationParser {
          @Throws(IOException::class)
          override fun parseOrientation(parser: ImageHeaderParser): Int {
            try {
              return parser.getOrientation(`is`, byteArrayPool)
            } finally {
              `is`.reset()
            }
          }
        })
      }
    }

    @JvmStatic
    fun getOrientation(parsers: List<ImageHeaderParser>, orientationParser: OrientationParser): Int {
      val size = parsers.size
      for (i in 0 until size) {
        val parser = parsers[i]
        val orientation = orientationParser.parseOrientation(parser)
        // -1 stands for no orientation found, so it is also returned for an empty list or a null
        // stream.
        if (orientation != -1) {
          return orientation
        }
      }
      return -1
    }
  }
}
