/*
 * Forwards a tap on the toolbar's annotate button to onEditClicked on the toolbar's listener.
 */
package o;

import android.view.View;

public final class AnnotateButtonClickListener implements View.OnClickListener {
    private final PdfToolbar toolbar;

    public AnnotateButtonClickListener(PdfToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        toolbar.listener.onEditClicked();
    }
}
