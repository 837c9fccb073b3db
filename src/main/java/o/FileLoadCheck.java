/*
 * Callback that returns a boolean for given data, a file and Glide load Options.
 */
package o;

import com.bumptech.glide.load.Options;
import java.io.File;

public interface FileLoadCheck<T> {
  boolean shouldForceLoad(T data, File file, Options options);
}
