/*
 * Decodes the bytes read from an ImageSource into a Bitmap when run, and throws an IOException
 * naming the source's origin if decoding fails.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.Callable;

final class BitmapDecodeTask implements Callable {
  @Override public final Object call() throws IOException {
    byte[] pngBytes = source.readBytes();
    Bitmap bitmap = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
    // BitmapFactory signals undecodable data by returning null, not by throwing.
    if (bitmap == null) {
      String valueOf = String.valueOf(source.origin);
      StringBuilder sb = new StringBuilder(valueOf.length() + 24);
      sb.append("Failed to decode image: ").append(valueOf);
      throw new IOException(sb.toString());
    }
    return bitmap;
  }
  private final ImageSource source;

  BitmapDecodeTask(ImageSource source) {
    this.source = source;
  }
}
