/*
 * PDF action of type GOTO_REMOTE holding a target path and a page index, with equality, hashing
 * and a string form built from those two fields.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.v;
import com.pspdfkit.internal.va;

import java.util.List;
import java.util.Objects;

public final class GoToRemoteAction extends PdfAction {
    public final String pdfPath;
    public final int pageIndex;

    @Override
    public final ActionType getType() {
        return ActionType.GOTO_REMOTE;
    }

    /**
     * Sub-actions are passed to the superclass, and the path and page are kept as given.
     */
    public GoToRemoteAction(String pdfPath, int pageIndex, List<PdfAction> subActions) {
        super(subActions);
        this.pdfPath = pdfPath;
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoToRemoteAction)) {
            return false;
        }
        GoToRemoteAction goToRemoteAction = (GoToRemoteAction) other;
        // Equal only when both the page index and the path match; the path check is null-safe, and
        // sub-actions are ignored.
        if (this.pageIndex != goToRemoteAction.pageIndex || !Objects.equals(this.pdfPath, goToRemoteAction.pdfPath)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes the index into an array hash; a null path with page 3 gives
        // 31*(31*1+0)+3 = 964.
        return Objects.hash(new Object[]{this.pdfPath, Integer.valueOf(this.pageIndex)});
    }

    @Override
    public final String toString() {
        StringBuilder builder = va.a(v.a("GoToRemoteAction{pdfPath='"), this.pdfPath, '\'', ", pageIndex=");
        builder.append(this.pageIndex);
        builder.append("}");
        return builder.toString();
    }
}
