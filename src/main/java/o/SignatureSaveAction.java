/*
 * A deferred action that, when run, stores a signature through the signature picker fragment's
 * signature storage, and does so only if saveSignature was set. The three values are fixed at
 * construction and only read when run is called.
 */
package o;

import com.pspdfkit.signatures.Signature;
import com.pspdfkit.ui.signatures.SignaturePickerFragment;

public final class SignatureSaveAction implements ThrowingAction {
    private SignaturePickerFragment.RemoteActionCompatParcelizer fragmentCallback;
    private boolean saveSignature;
    private Signature signature;

    @Override
    public final void run() throws Exception {
        SignaturePickerFragment.RemoteActionCompatParcelizer callback = this.fragmentCallback;
        boolean save = this.saveSignature;
        Signature signature = this.signature;
        if (save) {
            // this$0 is the callback's enclosing fragment. Any exception from the storage write
            // propagates out of run, which declares throws Exception.
            callback.this$0.getSignatureStorage().write(signature);
        }

    }

    public SignatureSaveAction(SignaturePickerFragment.RemoteActionCompatParcelizer fragmentCallback, boolean saveSignature, Signature signature) {
        this.fragmentCallback = fragmentCallback;
        this.saveSignature = saveSignature;
        this.signature = signature;
    }
}
