/*
 * Validates one digital signature when called. It creates a native validator from the signature
 * info and verifies the document, passing the value from uf.s().e(). It then checks whether the
 * signed byte range ends exactly at the size of the signature's document source. The native result
 * and that flag are returned together.
 */
package o;

import com.pspdfkit.internal.jni.NativeDocumentSignatureValidator;
import com.pspdfkit.internal.jni.NativeSignatureValidationResult;
import com.pspdfkit.internal.l9;
import com.pspdfkit.internal.ld;
import com.pspdfkit.internal.uf;
import com.pspdfkit.signatures.DigitalSignatureInfo;
import com.pspdfkit.signatures.DigitalSignatureValidationResult;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A helper class for verifying a signature.
 */
public final class SignatureVerifier implements Callable {

    private DigitalSignatureInfo signatureInfo;

    public SignatureVerifier(DigitalSignatureInfo signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    @Override
    public Object call() {
        DigitalSignatureInfo info = signatureInfo;
        NativeDocumentSignatureValidator validator = NativeDocumentSignatureValidator.create(info.MediaBrowserCompat$ItemReceiver);

        NativeSignatureValidationResult result =
                validator.verifyDocument(uf.s().e());

        // Check if the signature is incremental (there is data after the signature).
        boolean hasUnsignedBytes = false;
        List<Long> byteRange = info.read;
        // The third entry is read as the start of the last signed segment and the fourth as its
        // length. A null range or one with fewer than four entries leaves the flag false.
        if (byteRange != null && byteRange.size() >= 4) {
            ld document = info.IconCompatParcelizer;
            int sourceIndex = info.AudioAttributesCompatParcelizer;
            // If the source index is out of range, the check is skipped and the flag stays false.
            if (sourceIndex < document.getDocumentSources().size()) {
                long documentSize = l9.a((DocumentSourceEntry) document.getDocumentSources().get(sourceIndex));
                long signedStart = byteRange.get(2).longValue();
                // For example, a range of 0, 100, 200, 800 ends at byte 1000. A 1000-byte source
                // leaves the flag false, while a 1200-byte source sets it because 200 bytes follow
                // the signed data.
                if (byteRange.get(3).longValue() + signedStart != documentSize) {
                    hasUnsignedBytes = true;
                }
            }
        }

        return new DigitalSignatureValidationResult(result, hasUnsignedBytes);
    }

}
