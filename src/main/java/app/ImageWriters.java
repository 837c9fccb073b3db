/*
 * Creates an ImageWriter that feeds the surface, using the given image count and format.
 */
package app;

import android.media.ImageWriter;
import android.view.Surface;

final class ImageWriters {
  
  static ImageWriter create(Surface surface, int maxImages, int format) {
      return ImageWriter.newInstance(surface, maxImages, format);
  }
}
