/*
 * Runnable that makes the host's popup visible (0 is View.VISIBLE) and animates it in over 250 ms.
 * It starts transparent, flat and half width, pushed down by the anchor's height.
 */
package app;

public final class ViewShowRunnable implements Runnable {
    private PopupHost host;

    @Override
    public final void run() {
        final PopupHost host = this.host;
        host.popupView.setVisibility(0);
        host.popupView.setScaleY(0.0f);
        host.popupView.setScaleX(0.5f);
        host.popupView.setAlpha(0.0f);
        host.popupView.setTranslationY(host.anchorView.getHeight());
        // Pivots at the popup's bottom-right corner, so it grows upward and leftward from there.
        host.popupView.setPivotY(host.popupView.getHeight());
        host.popupView.setPivotX(host.popupView.getWidth());
        host.popupView.animate().setDuration(250L).scaleY(1.0f).scaleX(1.0f).alpha(1.0f).translationY(0.0f).withStartAction(null).withEndAction(null);
    }

    public ViewShowRunnable(final PopupHost host) {
        this.host = host;
    }
}
