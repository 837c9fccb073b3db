/*
 * Task that hands a chosen Signature to a fragment callback, optionally logging a debug message
 * first. The constructor fixes all three values, and run copies them into locals before use.
 */
package o;

import com.pspdfkit.signatures.Signature;
import com.pspdfkit.ui.signatures.ElectronicSignatureFragment;
import com.pspdfkit.utils.PdfLog;

public final class SignaturePickedRunnable implements Task {
    private ElectronicSignatureFragment.write callback;
    private boolean showLog;
    private Signature signature;

    @Override
    public final void run() {
        ElectronicSignatureFragment.write callback = this.callback;
        boolean z = this.showLog;
        Signature signature2 = this.signature;
        // The message is logged only when showLog was set, and always before the callback runs.
        if (z) {
            PdfLog.d("PSPDFKit.ElectronicSignatureFragment", "Successfully added signature to the signature storage: " + signature2);
        }
        callback.onSignaturePicked(signature2);
    }

    public SignaturePickedRunnable(ElectronicSignatureFragment.write callback, boolean z, Signature signature2) {
        this.callback = callback;
        this.showLog = z;
        this.signature = signature2;
    }
}
