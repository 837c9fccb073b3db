/*
 * On click, reports a page change to the listener stored in the thumbnail bar's
 * MediaBrowserCompat$CustomActionResultReceiver field, passing the bar and the value returned by
 * a() on the second constructor argument.
 */
package o;

import android.view.View;

import com.pspdfkit.internal.up;
import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class ThumbnailBarClickListener implements View.OnClickListener {
    private PdfStaticThumbnailBar thumbnailBar;
    private up pageIndexSource;

    @Override
    public void onClick( final View view )
    {
        final PdfStaticThumbnailBar thumbnailBar = this.thumbnailBar;
        final up pageIndexSource = this.pageIndexSource;
        final ThumbnailBarCallbacks.OnPageChangedListener imageLoadedListener = thumbnailBar.MediaBrowserCompat$CustomActionResultReceiver;
        // With no listener set the click is ignored, and a() is not called at all.
        if ( imageLoadedListener != null )
        {
            final int read = pageIndexSource.a();
            imageLoadedListener.onPageChanged(thumbnailBar, read);
        }
    }

    public ThumbnailBarClickListener( final PdfStaticThumbnailBar thumbnailBar, final up pageIndexSource )
    {
        this.thumbnailBar = thumbnailBar;
        this.pageIndexSource = pageIndexSource;
    }
}
