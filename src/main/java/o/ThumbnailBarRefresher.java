/*
 * Runnable that flushes a thumbnail bar's pending updates: it notifies the bar's adapter of each
 * stored position, empties the position collection, then removes each stored runnable from the
 * bar's queue and empties that list too.
 */
package o;

import com.pspdfkit.ui.thumbnail.PdfScrollableThumbnailBar;

public final class ThumbnailBarRefresher implements Runnable {
    public ThumbnailBarRefresher(PdfScrollableThumbnailBar thumbnailBar) {
        this.thumbnailBar = thumbnailBar;
    }

    private PdfScrollableThumbnailBar thumbnailBar;

    @Override
    public final void run() {
        PdfScrollableThumbnailBar thumbnailBar = this.thumbnailBar;
        for (Integer position : thumbnailBar.IconCompatParcelizer) {
            int intValue = position.intValue();
            androidx.recyclerview.widget.RecyclerView.Adapter adapter = thumbnailBar.AudioAttributesCompatParcelizer;
            // With no adapter the positions are still cleared below, so those updates are dropped.
            if (adapter != null) {
                adapter.notifyItemChanged(intValue);
            }
        }
        thumbnailBar.IconCompatParcelizer.clear();
        // Removing the callbacks before clearing the list keeps the posted work from running after
        // this flush.
        for (Runnable runnable : thumbnailBar.read) {
            thumbnailBar.removeCallbacks(runnable);
        }
        thumbnailBar.read.clear();
    }
}
