/*
 * Stand-in for the PDF SDK's PageFitMode (the SDK is not served by any registry here); only the members the
 * app calls. How a page fits the screen.
 */
package com.pspdfkit.configuration.page;

public enum PageFitMode {
    FIT_TO_SCREEN, FIT_TO_WIDTH
}
