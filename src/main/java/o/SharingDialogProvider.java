/*
 * Lets an implementation supply the BaseDocumentSharingDialog to show.
 */
package o;

import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;

public interface SharingDialogProvider {
    BaseDocumentSharingDialog getSharingDialog();
}
