/*
 * Applies window insets as horizontal padding on the held view, with top and bottom set to 0, then
 * consumes the insets.
 */
package app;

import android.view.View;

public final class InsetPaddingListener implements WindowInsetsListener {
    private InsetView logger;

    @Override
    public final ViewInsets onApplyWindowInsets(final View view, final ViewInsets insets) {
        this.logger.setPadding(insets.getLeftInset(), 0, insets.getRightInset(), 0);
        return insets.consume();
    }

    public InsetPaddingListener(final InsetView logger) {
        this.logger = logger;
    }
}
