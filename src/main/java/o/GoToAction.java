/*
 * Action that targets a page index and passes optional follow-up actions to the Action base.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.v;

import java.util.List;

public final class GoToAction extends Action {
    public final int pageIndex;

    public GoToAction(int i) {
        this.pageIndex = i;
    }

    public GoToAction(int i, List<Action> list) {
        super(list);
        this.pageIndex = i;
    }

    @Override
    public final ActionType getType() {
        return ActionType.GOTO;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToAction)) {
            return false;
        }
        // Equality ignores the follow-up actions, so two actions to page 3 with different
        // follow-ups are equal.
        return this.pageIndex == ((GoToAction) obj).pageIndex;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash is the page index itself, which stays consistent with equals.
        return this.pageIndex;
    }

    @Override // java.lang.Object
    public final String toString() {
        return v.a("GoToAction{pageIndex=").append(this.pageIndex).append('}').toString();
    }
}
