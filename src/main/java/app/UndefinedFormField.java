/*
 * Form field that reports FormType.UNDEFINED and adds no behavior beyond BaseFormField. Unlike the
 * typed fields, it accepts any BaseFormFieldList.
 */
package app;

import com.pspdfkit.forms.FormType;

public final class UndefinedFormField extends BaseFormField {
    UndefinedFormField(BaseFormFieldList fieldList, FormAnnotation annotationFormElement) {
        super(fieldList, annotationFormElement);
    }

    @Override
    public final FormType getType() {
        return FormType.UNDEFINED;
    }
}
