/*
 * Declares three callbacks: one taking a Glide Resource with its DataSource, one taking a
 * GlideException, and read returning an Object.
 */
package o;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface getOnInvalidatedCallbacks$paging_common$annotations {
  void AudioAttributesCompatParcelizer(Resource<?> resource, DataSource dataSource);

  void IconCompatParcelizer(GlideException e);

  Object read();
}
