package o;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public interface getOnInvalidatedCallbacks$paging_common$annotations {
  void AudioAttributesCompatParcelizer(NavController$navigate$4<?> resource, DataSource dataSource);

  void IconCompatParcelizer(GlideException e);

  Object read();
}
