/*
 * Logs a failed image-thumbnail invalidation as a PSPDFKit warning; the error passed in must be a
 * Throwable.
 */
package o;

import com.pspdfkit.utils.PdfLog;

public final class ThumbnailErrorConsumer implements Consumer {
    @Override
    public final void accept(Object error) {
        PdfLog.w("PSPDFKit", ((Throwable)error), "Failed to invalidate the image thumbnail.");
    }
}
