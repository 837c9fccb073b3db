/*
 * Stand-in for the PDF SDK's AnnotationEditingController (the SDK is not served by any registry here); only the members the
 * app calls. The annotation editing mode: the selected annotation.
 */
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.annotations.Annotation;

public interface AnnotationEditingController {
    Annotation getCurrentlySelectedAnnotation();

    void deleteCurrentlySelectedAnnotation();

    void exit();
}
