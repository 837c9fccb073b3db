/*
 * Bridges NewPageDialog's listener interface to a NewPageProvider.Callback: a dialog cancellation
 * becomes onCancelled, and a finished page is forwarded to onNewPageReady.
 */
package o;

import com.pspdfkit.document.editor.page.NewPageDialog;

final class NewPageCallbackAdapter implements NewPageDialog.RemoteActionCompatParcelizer {
    private NewPageProvider.Callback callback;

    NewPageCallbackAdapter(NewPageProvider.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void AudioAttributesCompatParcelizer() {
        callback.onCancelled();
    }

    @Override
    public final void read(NewPage newPage) {
        callback.onNewPageReady(newPage);
    }
}
