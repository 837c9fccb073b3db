/*
 * Stand-in for the PDF SDK's AnnotationType (the SDK is not served by any registry here); only the members the
 * app calls. The kinds of annotation the viewer handles.
 */
package com.pspdfkit.annotations;

public enum AnnotationType {
    NOTE,
    HIGHLIGHT
}
