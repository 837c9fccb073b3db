/*
 * Stand-in for the PDF SDK's AnnotationCreationInspectorController (the SDK is not served by any registry here); only the members the
 * app calls. The inspector of the creation mode.
 */
package com.pspdfkit.ui.inspector.annotation;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public interface AnnotationCreationInspectorController {
    void bindController(AnnotationCreationController controller);

    void unbindController();
}
