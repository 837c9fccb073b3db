/*
 * Supplies a disk cache that stores nothing and always misses. It also holds a Glide header parser
 * that reports no image type and reads orientation from an "Orientation" value.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NoOpDiskCache implements CacheStore {
  /**
   * Writes are dropped, and the writer is never called.
   */
  @Override public final void put(CacheKey cacheKey, EntryWriter writer) {
    // No-op.
  }

  /**
   * Null for every key, so each lookup is a miss.
   */
  @Override public final File get(CacheKey cacheKey) {
    return null;
  }

  public static final class OrientationParser implements ImageHeaderParser {
    @Override
    public final ImageType getType(InputStream is) {
      return ImageType.UNKNOWN;
    }

    @Override
    public final ImageType getType(ByteBuffer byteBuffer) {
      return ImageType.UNKNOWN;
    }

    @Override
    public final int getOrientation(InputStream is, BufferPool bufferPool) throws IOException {
      StreamReader reader = new StreamReader(is);
      // 1 is the fallback passed to the reader; a read value of 0 is reported as -1 instead.
      int orientation = reader.getInt("Orientation", 1);

      if (orientation == 0) {
        return -1;
      }
      return orientation;
    }
  }
}
