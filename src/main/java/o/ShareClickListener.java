package o;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {

    private ShareController controller;

    public ShareClickListener(ShareController controller) {
        this.controller = controller;
    }

    @Override
    final public void onClick(View v) {
        // The listener is read on every click, so replacing it takes effect.
        controller.shareListener.onShareClicked();
    }
}
