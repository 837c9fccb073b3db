/*
 * Runnable that hides the host's overlay view when run; 8 is View.GONE.
 */
package app;

public final class ViewHideRunnable implements Runnable {
    private PopupHost host;

    @Override
    public final void run() {
        this.host.overlayView.setVisibility(8);
    }

    public ViewHideRunnable(final PopupHost host) {
        this.host = host;
    }
}
