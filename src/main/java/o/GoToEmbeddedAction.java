/*
 * PDF action of type GOTO_EMBEDDED carrying a target path, a page index and a new-window flag,
 * with value equality over those three fields and a readable string form.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.internal.v;
import com.pspdfkit.internal.va;

import java.util.List;

public final class GoToEmbeddedAction extends PdfAction {
    public final String pdfPath;
    public final int pageIndex;
    public final boolean newWindow;

    @Override
    public final ActionType getType() {
        return ActionType.GOTO_EMBEDDED;
    }

    /**
     * Sub-actions go to the PdfAction constructor, and the other arguments are stored as given,
     * with no checks.
     */
    public GoToEmbeddedAction(String pdfPath, int pageIndex, boolean newWindow, List<PdfAction> subActions) {
        super(subActions);
        this.pdfPath = pdfPath;
        this.pageIndex = pageIndex;
        this.newWindow = newWindow;
    }

    /**
     * Only the three fields of this class are compared; the sub-actions handed to the superclass
     * take no part.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoToEmbeddedAction)) {
            return false;
        }
        GoToEmbeddedAction goToEmbeddedAction = (GoToEmbeddedAction) other;
        if (this.pageIndex != goToEmbeddedAction.pageIndex) {
            return false;
        }
        if (this.newWindow != goToEmbeddedAction.newWindow) {
            return false;
        }
        String path = this.pdfPath;
        String otherPath = goToEmbeddedAction.pdfPath;
        // Null-safe path check: a null path equals only another null path.
        if (path != null) {
            return path.equals(otherPath);
        }
        if (otherPath != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the path hash, page index and flag with multiplier 31; for a null path, page 2 and
     * newWindow true this gives ((0*31+2)*31)+1 = 63.
     */
    @Override
    public final int hashCode() {
        int pathHash;
        String path = this.pdfPath;
        if (path != null) {
            pathHash = path.hashCode();
        } else {
            pathHash = 0;
        }
        return (((pathHash * 31) + this.pageIndex) * 31) + (this.newWindow ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = va.a(v.a("GoToEmbeddedAction{pdfPath='"), this.pdfPath, '\'', ", pageIndex=");
        builder.append(this.pageIndex);
        builder.append(", newWindow=");
        builder.append(this.newWindow);
        builder.append("}");
        return builder.toString();
    }
}
