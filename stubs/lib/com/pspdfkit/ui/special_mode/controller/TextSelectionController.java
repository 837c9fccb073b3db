/*
 * Stand-in for the PDF SDK's TextSelectionController (the SDK is not served by any registry here); only the members the
 * app calls. The text selection mode: the selected text and what can be done with it.
 */
package com.pspdfkit.ui.special_mode.controller;

public interface TextSelectionController {
    String getSelectedText();

    void highlightSelectedText();

    void exit();
}
