/*
 * Groups signature form fields and builds one DigitalSignatureInfo from the document, index and
 * native field when the list is created.
 */
package app;

import com.pspdfkit.internal.jni.NativeFormField;
import com.pspdfkit.internal.ld;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.List;

public class SignatureFormFieldList extends BaseFormFieldList {
    /**
     * A public mutable field that SignatureFormField reads directly in both signature-info
     * accessors.
     */
    public DigitalSignatureInfo signatureInfo;

    SignatureFormFieldList(ld iPdfDocument, int documentIndex, NativeFormField nativeFormField) {
        super(documentIndex, nativeFormField);
        this.signatureInfo = new DigitalSignatureInfo(iPdfDocument, documentIndex, nativeFormField);
    }

    @Override
    public final List<? extends SignatureFormField> getFields() {
        // An unchecked cast narrows the base list's element type.
        return (List<? extends SignatureFormField>) super.getFields();
    }
}
