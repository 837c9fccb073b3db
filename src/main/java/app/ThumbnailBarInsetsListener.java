/*
 * Passes window insets applied to a view on to DocumentLayout's handling for the static thumbnail
 * bar, and returns whatever insets that handling produces.
 */
package app;

import android.view.View;
import android.view.WindowInsets;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class ThumbnailBarInsetsListener implements View.OnApplyWindowInsetsListener {
    private PdfStaticThumbnailBar thumbnailBar;

    public ThumbnailBarInsetsListener(PdfStaticThumbnailBar thumbnailBar) {
        this.thumbnailBar = thumbnailBar;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // The view argument is not used. Only the stored thumbnail bar and the insets are passed
        // on.
        return DocumentLayout.access$5200(this.thumbnailBar, insets);
    }
}
