/*
 * Holds a reader view; running the action calls c() on its AudioAttributesCompatParcelizer field.
 */
package o;

import com.pspdfkit.ui.PdfReaderView;

public final class ReaderViewRunnable implements ViewAction {

    private PdfReaderView view;

    @Override public final void run() {
        view.AudioAttributesCompatParcelizer.c();
    }

    public ReaderViewRunnable(PdfReaderView view) {
        this.view = view;
    }
}
