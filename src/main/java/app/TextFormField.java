/*
 * Text form field that answers its behavior questions from the text flags of the parent list's
 * internal field. It also reads the editing contents from the native field.
 */
package app;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.internal.jni.NativeFormTextFlags;

public class TextFormField extends BaseFormField {
    TextFormField(TextFormFieldList fieldsList, FormAnnotation annotationFormElement) {
        super(fieldsList, annotationFormElement);
    }

    @Override
    public final FormType getType() {
        return FormType.TEXT;
    }

    public final boolean isMultiLine() {
        return ((TextFormFieldList) super.getParentList()).internalField.getTextFlags().contains(NativeFormTextFlags.MULTI_LINE);
    }

    public final boolean isScrollable() {
        // true ^ x is plain negation, so scrolling is on unless DO_NOT_SCROLL is set.
        return true ^ ((TextFormFieldList) super.getParentList()).internalField.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SCROLL);
    }

    public final boolean isPassword() {
        return ((TextFormFieldList) super.getParentList()).internalField.getTextFlags().contains(NativeFormTextFlags.PASSWORD);
    }

    public final boolean isSpellCheckEnabled() {
        // Spell checking counts as enabled unless the DO_NOT_SPELL_CHECK flag is present.
        return !((TextFormFieldList) super.getParentList()).internalField.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SPELL_CHECK);
    }

    public final String getEditingContents() {
        // Delegates to the native form field each time; nothing is stored on this object.
        return ((TextFormFieldList) super.getParentList()).internalField.getNativeFormField().getEditingContents();
    }

    public final TextFormFieldList getFieldList() {
        return (TextFormFieldList) super.getParentList();
    }
}
