/*
 * Stand-in for the PDF SDK's AnnotationCreationToolbar (the SDK is not served by any registry here); only the members the
 * app calls. The tools of the creation mode: highlight and note, and done.
 */
package com.pspdfkit.ui.toolbar;

import android.content.Context;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class AnnotationCreationToolbar extends ContextualToolbar<AnnotationCreationController> {
    public AnnotationCreationToolbar(Context context) {
        super(context);
        addItem("pspdf__annotation_creation_toolbar_item_highlight", "Highlight",
                v -> controller.changeAnnotationCreationMode(AnnotationType.HIGHLIGHT));
        addItem("pspdf__annotation_creation_toolbar_item_note", "Note",
                v -> controller.changeAnnotationCreationMode(AnnotationType.NOTE));
        addItem("pspdf__annotation_creation_toolbar_done", "Done", v -> controller.exit());
    }
}
