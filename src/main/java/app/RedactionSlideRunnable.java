/*
 * When run, tells the redaction button's observer that the button is sliding inside; with no
 * observer set it does nothing.
 */
package app;

public final class RedactionSlideRunnable implements Runnable {
    private RedactionButton info;

    @Override
    public final void run() {
        final RedactionButton.RedactionsObserver redactionsObserver = info.redactionsObserver;
        if (redactionsObserver != null)
            redactionsObserver.onRedactionButtonSlidingInside();
    }

    public RedactionSlideRunnable(final RedactionButton redactionButton) {
        info = redactionButton;
    }
}
