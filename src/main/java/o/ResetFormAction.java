/*
 * RESET_FORM action that adds an exclude flag to the field-name list and follow-up actions kept by
 * FormAction. Equality, hashing and the text form each combine the base class's result with that
 * flag.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.v;

import java.util.List;
import java.util.Objects;

public final class ResetFormAction extends FormAction {
    public final boolean excludeFormFields;

    public ResetFormAction(List<String> list, boolean z, List<Action> list2) {
        super(list, list2);
        this.excludeFormFields = z;
    }

    @Override
    public final ActionType getType() {
        return ActionType.RESET_FORM;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Objects are equal only when both are ResetFormAction, the FormAction part compares
        // equal, and the flags match.
        if (!(obj instanceof ResetFormAction) || !super.equals(obj) || this.excludeFormFields != ((ResetFormAction) obj).excludeFormFields) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the base hash with the flag, so objects that are equal here also hash the same,
        // provided the base keeps its own equals and hashCode consistent.
        return Objects.hash(super.hashCode(), Boolean.valueOf(this.excludeFormFields));
    }

    @Override
    public final String toString() {
        // The base class's text is nested inside, followed by the flag.
        StringBuilder sb = v.a("ResetFormAction{");
        sb.append(super.toString());
        sb.append(", excludeFormFields=");
        sb.append(this.excludeFormFields);
        sb.append("}");
        return sb.toString();
    }
}
