/*
 * Stand-in for the PDF SDK's AnnotationEditingInspectorController (the SDK is not served by any registry here); only the members the
 * app calls. The inspector of the editing mode.
 */
package com.pspdfkit.ui.inspector.annotation;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public interface AnnotationEditingInspectorController {
    void bindController(AnnotationEditingController controller);

    void unbindController();
}
