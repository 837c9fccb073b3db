/*
 * Routes mapper events into a PdfFragment: an action event runs its document action on the
 * fragment, and a selected annotation moves the fragment to the annotation's page and selects it
 * there.
 */
package o;

import com.pspdfkit.internal.ik;
import com.pspdfkit.ui.PdfFragment;

public final class PdfLinkHandler implements Mapper.ActionListener, Mapper.AnnotationListener {
    private final PdfFragment pdfFragment;

    public PdfLinkHandler(PdfFragment pdfFragment2) {
        ik.a(pdfFragment2, "fragment");
        pdfFragment = pdfFragment2;
    }

    @Override
    public final void onAction(ActionEvent event) {
        DocumentAction action = event.action;
        // Events that carry no action are dropped silently.
        if (action != null) {
            pdfFragment.executeAction(action);
        }
    }

    // Jumps to the annotation's page and selects it; annotations without a page index are ignored
    @Override
    public final void onAnnotationSelected(PageAnnotation annotation) {
        // A missing value comes back as Integer.MIN_VALUE, which the non-negative check below
        // rejects.
        int pageIndex = annotation.properties.a(1, Integer.MIN_VALUE).intValue();
        if (pageIndex >= 0) {
            pdfFragment.beginNavigation();
            pdfFragment.setPageIndex(pageIndex, false);
            pdfFragment.setSelectedAnnotation(annotation);
            pdfFragment.endNavigation();
        }
    }
}
