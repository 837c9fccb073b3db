/*
 * Action of type JAVASCRIPT that holds a script string in the field named uri and is compared and
 * hashed by that string alone.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;

import java.util.List;

public final class JavaScriptAction extends Action {
    public final String uri;

    public JavaScriptAction(String str, List<Action> list) {
        super(list);
        // A null string becomes empty, so equals and hashCode never call methods on a null field.
        this.uri = str == null ? "" : str;
    }

    @Override
    public final ActionType getType() {
        return ActionType.JAVASCRIPT;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JavaScriptAction)) {
            return false;
        }
        return this.uri.equals(((JavaScriptAction) obj).uri);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.uri.hashCode();
    }
}
