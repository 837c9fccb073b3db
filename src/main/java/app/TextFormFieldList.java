/*
 * Holds text form fields; getFields narrows the base list's element type to TextFormField with an
 * unchecked cast.
 */
package app;

import com.pspdfkit.internal.jni.NativeFormField;

import java.util.List;

public final class TextFormFieldList extends BaseFormFieldList {
    TextFormFieldList(int documentIndex, NativeFormField nativeFormField) {
        super(documentIndex, nativeFormField);
    }

    @Override
    public final List<? extends TextFormField> getFields() {
        return (List<? extends TextFormField>) super.getFields();
    }
}
