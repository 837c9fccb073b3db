/*
 * Signature form field that exposes the signature annotation overlapping it and the digital
 * signature data held by its parent list. getSignatureAnnotation asks the native field for ink and
 * stamp signatures overlapping this field's annotation, then loads the first one from the
 * document. The two signature-info accessors throw InvalidPSPDFKitLicenseException when uf.j().f()
 * returns false.
 */
package app;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.internal.ld;
import com.pspdfkit.internal.s1;
import com.pspdfkit.internal.uf;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.ArrayList;

public class SignatureFormField extends BaseFormField {
    SignatureFormField(SignatureFormFieldList fieldsList, FormAnnotation annotationFormElement) {
        super(fieldsList, annotationFormElement);
    }

    @Override
    public final FormType getType() {
        return FormType.SIGNATURE;
    }

    public final SignatureFormFieldList getFieldList() {
        return (SignatureFormFieldList) super.getParentList();
    }

    public final BaseAnnotation getSignatureAnnotation() {
        ld internalDocument = this.annotation.internal.getInternalDocument();
        // Without an internal document there is nothing to look up, so the result is null.
        if (internalDocument == null) {
            return null;
        }
        ArrayList<Integer> overlappingInkAndStampSignatureIds = ((SignatureFormFieldList) super.getParentList()).internalField.getNativeFormField().getOverlappingInkAndStampSignatureIds(this.annotation.properties.a(0, Integer.MIN_VALUE).intValue());
        if (overlappingInkAndStampSignatureIds.isEmpty()) {
            return null;
        }
        // Only the first overlapping id is used, and any further overlapping signatures are
        // ignored.
        return ((s1) internalDocument.c()).getAnnotation(this.annotation.properties.a(1, Integer.MIN_VALUE).intValue(), overlappingInkAndStampSignatureIds.get(0).intValue());
    }

    public final DigitalSignatureInfo getDigitalSignatureInfo() {
        SignatureFormFieldList fieldList = getFieldList();
        // getFieldList runs before the license check, so the cast happens even when the exception
        // is thrown.
        if (!uf.j().f()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        // Returns the list's own info object, so fields that share a list see the same instance.
        return fieldList.signatureInfo;
    }

    public final boolean hasSignatureContents() {
        SignatureFormFieldList fieldList = getFieldList();
        if (!uf.j().f()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        byte[] signatureBytes = fieldList.signatureInfo.RemoteActionCompatParcelizer;
        // A null or zero-length byte array counts as no signature contents.
        return signatureBytes != null && signatureBytes.length > 0;
    }
}
