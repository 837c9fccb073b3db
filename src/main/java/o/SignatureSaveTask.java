/*
 * Action that, when run, writes a debug log line if the signature was added to storage and then
 * passes the signature to the picker callback.
 */
package o;

import com.pspdfkit.signatures.Signature;
import com.pspdfkit.ui.signatures.SignaturePickerFragment;
import com.pspdfkit.utils.PdfLog;

public final class SignatureSaveTask implements Action {
    public SignatureSaveTask(SignaturePickerFragment.RemoteActionCompatParcelizer pickerCallback, boolean added, Signature signature) {
        this.pickerCallback = pickerCallback;
        this.added = added;
        this.signature = signature;
    }

    private SignaturePickerFragment.RemoteActionCompatParcelizer pickerCallback;
    private boolean added;
    private Signature signature;

    @Override
    public final void run() {
        // Copies the fields into locals before use; the run is a single pass with no state kept
        // afterward.
        SignaturePickerFragment.RemoteActionCompatParcelizer callback = this.pickerCallback;
        boolean added = this.added;
        Signature signature = this.signature;

        if (added) {
            PdfLog.d("PSPDFKit.SignaturePickerFragment", "Successfully added signature to the signature storage: " + signature);
        }

        // Reached whether added is true or false, so the callback always receives the signature;
        // only the log line depends on the flag.
        callback.onSignaturePicked(signature);
    }
}
