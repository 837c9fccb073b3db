/*
 * Stand-in for the PDF SDK's AnnotationEditingToolbar (the SDK is not served by any registry here); only the members the
 * app calls. The actions on a selected annotation: delete, and done.
 */
package com.pspdfkit.ui.toolbar;

import android.content.Context;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public class AnnotationEditingToolbar extends ContextualToolbar<AnnotationEditingController> {
    public AnnotationEditingToolbar(Context context) {
        super(context);
        addItem("pspdf__annotation_editing_toolbar_item_delete", "Delete",
                v -> controller.deleteCurrentlySelectedAnnotation());
        addItem("pspdf__annotation_editing_toolbar_done", "Done", v -> controller.exit());
    }
}
