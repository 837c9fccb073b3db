/*
 * Callback that receives a DocumentView, gives it the document of the fragment that encloses the
 * saved restore state, and then moves that fragment to the stored page index.
 */
package o;

import com.pspdfkit.internal.kj;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.ui.PdfFragment;

public final class PageRestoreCallback implements kj.c {
    private PdfFragment.IconCompatParcelizer state;

    public PageRestoreCallback(PdfFragment.IconCompatParcelizer restoreState, int i) {
        this.state = restoreState;
        this.pageIndex = i;
    }

    private int pageIndex;

    @Override // com.pspdfkit.internal.kj.c
    public final void a(DocumentView documentView) {
        PdfFragment.IconCompatParcelizer restoreState = this.state;
        int i = this.pageIndex;
        // The view receives the fragment's document and the fragment itself before the page index
        // is set.
        documentView.b(restoreState.this$0.document, restoreState.this$0);
        restoreState.this$0.setPageIndex(i, false);
    }

}
