/*
 * Stand-in for the PDF SDK's DefaultAnnotationCreationInspectorController (the SDK is not served by any registry here); only the members the
 * app calls. Shows the active creation tool.
 */
package com.pspdfkit.ui.inspector.annotation;

import android.content.Context;

import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class DefaultAnnotationCreationInspectorController implements AnnotationCreationInspectorController {
    private final PropertyInspectorCoordinatorLayout layout;

    public DefaultAnnotationCreationInspectorController(Context context, PropertyInspectorCoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override public void bindController(AnnotationCreationController controller) {
        layout.showProperties(String.valueOf(controller.getActiveAnnotationTool()));
    }

    @Override public void unbindController() {
        layout.showProperties(null);
    }
}
