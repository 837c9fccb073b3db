package o;

import com.pspdfkit.ui.dialog.BaseDocumentPrintDialog;

/**
 * Provides the print dialog to use.
 */
public interface PrintDialogProvider {

    /**
     * Returns the print dialog to use.
     */
    BaseDocumentPrintDialog get();

}
