/*
 * Stand-in for the PDF SDK's AnnotationCreationController (the SDK is not served by any registry here); only the members the
 * app calls. The annotation creation mode: the tool that a tap on a page uses.
 */
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.annotations.AnnotationType;

public interface AnnotationCreationController {
    AnnotationType getActiveAnnotationTool();

    void changeAnnotationCreationMode(AnnotationType tool);

    void exit();
}
