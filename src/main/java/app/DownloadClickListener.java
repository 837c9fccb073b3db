/*
 * When clicked, it asks the item's download task to cancel downloading and then to remove itself,
 * in that order.
 */
package app;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    private DownloadItem downloadItem;

    @Override
    public void onClick(View view) {
        downloadItem.downloadTask.requestDownloadingCancellation();
        downloadItem.downloadTask.removeSelf();
    }

    public DownloadClickListener(DownloadItem downloadItem) {
        this.downloadItem = downloadItem;
    }
}
