/*
 * Forwards a click on the view to the redaction button's applier observer, and does nothing when
 * none is set.
 */
package app;

import android.view.View;

public final class RedactionClickListener implements View.OnClickListener {
    private RedactionButton info;

    @Override
    public final void onClick(final View v) {
        // The observer is read at click time, so it can be set or replaced after this listener is
        // created.
        final RedactionButton.RedactionsApplierObserver redactionsApplierObserver = info.redactionsApplierObserver;
        if (redactionsApplierObserver != null)
            redactionsApplierObserver.onRedactionsApplied();
    }

    public RedactionClickListener(final RedactionButton redactionButton) {
        info = redactionButton;
    }
}
