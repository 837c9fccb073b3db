/*
 * Forwards a click on its view to the share callback of the listener held by the given toolbar.
 */
package o;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {

    private PdfToolbar controller;

    public ShareClickListener(PdfToolbar controller) {
        this.controller = controller;
    }

    @Override
    final public void onClick(View v) {
        controller.listener.onShareClicked();
    }
}
