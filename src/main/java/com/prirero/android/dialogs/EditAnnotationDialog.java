/*
 * Turns the annotation dialog into an edit dialog. It takes the parent's builder and swaps its
 * buttons, so OK reports the text through EditAnnotationListener instead of the parent's
 * AnnotationListener.
 */
package com.prirero.android.dialogs;

import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import o.TrHelper;

public class EditAnnotationDialog extends NewAnnotationDialog {
    private EditAnnotationListener editAnnotationDialogListener;
    
    public void setEditAnnotationListener(final EditAnnotationListener editAnnotationDialogListener) {
        this.editAnnotationDialogListener = editAnnotationDialogListener;
    }
    
    @Override
    protected AlertDialog.Builder getDialogBuilder(final EditText annotationEditText) {
        final TrHelper trHelper = TrHelper.getInstance();
        // A Builder holds one button per slot, so these calls replace the parent's positive and
        // neutral buttons and onNewAnnotation is not called from here. Cancel and delete only
        // close the dialog. OK sends the current text when a listener is set.
        return super.getDialogBuilder(annotationEditText).setNeutralButton(trHelper.translate("general.cancel"), (dialogInterface, n) -> {}).setNegativeButton(trHelper.translate("general.delete"), (dialogInterface, n) -> {}).setPositiveButton(trHelper.translate("general.ok"), (dialogInterface, n) -> {
            if (this.editAnnotationDialogListener != null) {
                this.editAnnotationDialogListener.onEditAnnotation(annotationEditText.getText().toString());
            }
        });
    }
    
    public interface EditAnnotationListener {
        void onEditAnnotation(String annotation);
    }
}
