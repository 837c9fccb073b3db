/*
 * Image callback that puts a delivered Drawable into a weakly held ImageView. When the config
 * enables gravity, it also sets the view's gravity in its FrameLayout from where the page index
 * falls.
 */
package o;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pspdfkit.internal.ge;

import java.lang.ref.WeakReference;

public final class ThumbnailCallback implements ImageCallback {
    private PageGravityConfig config;
    private WeakReference imageViewRef;
    private int pageIndex;

    public ThumbnailCallback(PageGravityConfig pageGravityConfig, WeakReference weakReference, int i) {
        this.config = pageGravityConfig;
        this.imageViewRef = weakReference;
        this.pageIndex = i;
    }

    @Override
    public final void accept(Object obj) {
        PageGravityConfig pageGravityConfig = this.config;
        WeakReference weakReference = this.imageViewRef;
        int i = this.pageIndex;
        Drawable drawable = (Drawable) obj;
        // If the view has already been collected, the callback does nothing.
        ImageView imageView = (ImageView) weakReference.get();
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            // When gravity is disabled, only the image is set and the layout params stay as they
            // are.
            if (pageGravityConfig.gravityEnabled) {
                // Ranges are checked in order, first up to the document's page count and then up
                // to lastIndex. The first match wins, and the last gravity is the fallback. Each
                // branch casts the layout params to FrameLayout.LayoutParams.
                if (ge.a(i, pageGravityConfig.firstIndex, pageGravityConfig.document.getPageCount())) {
                    ((FrameLayout.LayoutParams) imageView.getLayoutParams()).gravity = 17;
                } else if (ge.a(i, pageGravityConfig.firstIndex, pageGravityConfig.lastIndex)) {
                    ((FrameLayout.LayoutParams) imageView.getLayoutParams()).gravity = 8388629;
                } else {
                    ((FrameLayout.LayoutParams) imageView.getLayoutParams()).gravity = 8388627;
                }
            }
        }
    }
}
