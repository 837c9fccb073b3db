/*
 * Carries options for signing a form field. The private constructor passes ik.b the condition that
 * at most one of signature contents and biometric data is non-null, along with an error message.
 */
package app;

import com.pspdfkit.internal.ik;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.SignatureAppearance;
import com.pspdfkit.signatures.SignatureMetadata;

import java.io.OutputStream;

public class SigningOptions {
    private SigningOptions(BiometricSignatureData biometricSignatureData, SigningContents signatureContents) {
        ik.b(signatureContents == null || biometricSignatureData == null, "signatureContents and biometricSignatureData can't be used together.");
    }

    // Only the biometric data and the signature contents are checked; the other arguments are not kept.
    public SigningOptions(SigningFormField signatureFormField, OutputStream outputStream, BiometricSignatureData biometricSignatureData, SignatureAppearance signatureAppearance, SignatureMetadata signatureMetadata, SigningContents signatureContents, Integer integer) {
        this(biometricSignatureData, signatureContents);
    }

    public static final class Builder {
        /**
         * These fields are public and mutable and start as null; callers set them directly.
         */
        public BiometricSignatureData biometricSignatureData;
        public SigningContents signatureContents;
        /**
         * Only the destination and the form field are final and set in the constructor.
         */
        public final OutputStream destination;
        public SignatureMetadata metadata;
        public SignatureAppearance appearance;
        public Integer integer;
        public final SigningFormField signatureFormField;

        public Builder(SigningFormField signatureFormField, OutputStream outputStream) {
            // Each required argument is passed to ik.a with its field name before it is stored.
            ik.a(signatureFormField, "signatureFormField");
            ik.a(outputStream, "destination");
            this.signatureFormField = signatureFormField;
            this.destination = outputStream;
        }
    }
}
