/*
 * Runnable that sets the view held by a RumResumedView to GONE, which removes it from layout.
 */
package o;

import android.view.View;

public final class HideViewRunnable implements Runnable {

    private RumResumedView view;

    public HideViewRunnable(RumResumedView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.view.setVisibility(View.GONE);
    }
}
