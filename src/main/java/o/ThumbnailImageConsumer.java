/*
 * Consumer that puts a loaded Drawable into a weakly held ImageView and, when animated, shifts the
 * view horizontally by offsets computed from the static thumbnail bar, then fades its alpha to 1
 * over 100 ms.
 */
package o;

import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;
import com.pspdfkit.utils.Size;

import java.lang.ref.WeakReference;

public final class ThumbnailImageConsumer implements ValueConsumer {
    public ThumbnailImageConsumer(PdfStaticThumbnailBar thumbnailBar, WeakReference imageReference, boolean animated) {
        this.thumbnailBar = thumbnailBar;
        this.imageRef = imageReference;
        this.animate = animated;
    }

    private WeakReference imageRef;
    private boolean animate;
    private PdfStaticThumbnailBar thumbnailBar;

    @Override
    public final void accept(Object obj) {
        PdfStaticThumbnailBar thumbnailBar = this.thumbnailBar;
        WeakReference weakReference = this.imageRef;
        boolean animated = this.animate;
        Drawable drawable = (Drawable) obj;
        // The view is held weakly, so if it has been collected the result is ignored and nothing
        // changes.
        final ImageView imageView = (ImageView) weakReference.get();
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            if (animated) {
                // The bar's MediaDescriptionCompat flag selects which of two bar methods turns the
                // bar's RemoteActionCompatParcelizer value into the base offset.
                float offset = thumbnailBar.MediaDescriptionCompat ? thumbnailBar.RemoteActionCompatParcelizer(thumbnailBar.RemoteActionCompatParcelizer) : thumbnailBar.write(thumbnailBar.RemoteActionCompatParcelizer);
                float centering = 0.0f;
                // An identity check against the bar's MediaBrowserCompat$ItemReceiver view chooses
                // which size lookup and sign of centering apply.
                if (imageView == thumbnailBar.MediaBrowserCompat$ItemReceiver) {
                    Size size = thumbnailBar.read(thumbnailBar.RemoteActionCompatParcelizer, thumbnailBar.read(), thumbnailBar.AudioAttributesCompatParcelizer());
                    // Centering is used only when write is not -1, a size was found and the flag
                    // is set; for example read() of 100 and width 60 give (100 - 60) / 2 = 20.
                    if (!(thumbnailBar.write == -1 || size == null || !thumbnailBar.MediaDescriptionCompat)) {
                        centering = ((float) (thumbnailBar.read() - size.width)) / 2.0f;
                    }
                    // Centering is added here, while the other branch subtracts it, so the two
                    // views move in opposite directions.
                    imageView.setTranslationX(offset + centering);
                } else {
                    Size otherSize = thumbnailBar.read(thumbnailBar.write, thumbnailBar.AudioAttributesImplBaseParcelizer(), thumbnailBar.RemoteActionCompatParcelizer());
                    // Same rule without the -1 check; with AudioAttributesImplBaseParcelizer() of
                    // 80 and width 50, centering is 15 and is subtracted from the offset.
                    if (!(otherSize == null || !thumbnailBar.MediaDescriptionCompat)) {
                        centering = ((float) (thumbnailBar.AudioAttributesImplBaseParcelizer() - otherSize.width)) / 2.0f;
                    }
                    imageView.setTranslationX(offset - centering);
                }
                // Runs only in the animated case; a non-animated accept just sets the drawable.
                IdGenerator.animate(imageView).alpha(1.0f).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
    }
}
