/*
 * Asks the system media scanner to scan one item: when run, it broadcasts the scan-file intent
 * with the stored URI as its data, through the stored context.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MediaScanTask implements BackgroundTask {
    private Uri uri;
    private Context context;

    @Override
    public final void run() {
        final Uri uri = this.uri;
        final Context context = this.context;
        final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public MediaScanTask(final Uri uri, final Context context) {
        this.uri = uri;
        this.context = context;
    }
}
