/*
 * Takes a Uri, reads its _data column through ContentQueries using the host's context, and asks
 * the media scanner to scan the resulting path.
 */
package o;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCallback implements ListenerHolder {
  public final MediaScanConfig config;
  
  public final Context context;
  
  public MediaScanCallback(MediaScanConfig paramMediaScanConfig, Context paramContext) {
    this.config = paramMediaScanConfig;
    this.context = paramContext;
  }
  
  @Override
  public final void accept(Object paramObject) {
    String str = null;
    MediaScanConfig mediaScanConfig = this.config;
    Context context = this.context;
    Uri uri = (Uri)paramObject;
    // Uri.EMPTY skips the query, so str stays null. The scan then runs only when the query
    // returned a path, and one file is passed per call.
    if (!uri.equals(Uri.EMPTY))
      str = ContentQueries.queryColumn(mediaScanConfig.host.getContext(), uri, "_data"); 
    if (str != null)
      MediaScannerConnection.scanFile(context, new String[] { str }, null, new ScanCompletedListener()); 
  }
}
