/*
 * Passes a sharing result to the controller it was built with: success ends in onSharingFinished,
 * and any error ends in onSharingError without the throwable.
 */
package app;

import android.net.Uri;

import com.pspdfkit.internal.tn;

public final class SharingResultCallback extends tn {
    private DocumentSharingController controller;

    public SharingResultCallback(DocumentSharingController documentSharingController) {
        this.controller = documentSharingController;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast expects the success value to be a Uri; any other type throws
        // ClassCastException.
        Uri uri = (Uri) obj;
        this.controller.onSharingFinished(uri);
    }

    @Override
    public final void onError(Throwable th) {
        this.controller.onSharingError();
    }
}
