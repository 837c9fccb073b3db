/*
 * Stand-in for the PDF SDK's DefaultAnnotationEditingInspectorController (the SDK is not served by any registry here); only the members the
 * app calls. Shows the selected annotation's kind and text.
 */
package com.pspdfkit.ui.inspector.annotation;

import android.content.Context;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public class DefaultAnnotationEditingInspectorController implements AnnotationEditingInspectorController {
    private final PropertyInspectorCoordinatorLayout layout;

    public DefaultAnnotationEditingInspectorController(Context context, PropertyInspectorCoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override public void bindController(AnnotationEditingController controller) {
        Annotation selected = controller.getCurrentlySelectedAnnotation();
        layout.showProperties(selected == null ? null : selected.getType() + ": " + selected.getContents());
    }

    @Override public void unbindController() {
        layout.showProperties(null);
    }
}
