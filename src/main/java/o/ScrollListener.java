/*
 * Callback contract for PdfFragment scrolling: position updates carrying six integer values, and
 * changes of scroll state.
 */
package o;

import com.pspdfkit.listeners.scrolling.ScrollState;
import com.pspdfkit.ui.PdfFragment;

public interface ScrollListener {
    void onDocumentScrolled(PdfFragment pdfFragment, int i, int i2, int i3, int i4, int i5, int i6);

    void onScrollStateChanged(PdfFragment pdfFragment, ScrollState scrollState);
}
