/*
 * Stand-in for the PDF SDK's TextSelectionManager (the SDK is not served by any registry here); only the members the
 * app calls. The listener of the text selection mode.
 */
package com.pspdfkit.ui.special_mode.manager;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public interface TextSelectionManager {
    interface OnTextSelectionModeChangeListener {
        void onEnterTextSelectionMode(TextSelectionController controller);

        void onExitTextSelectionMode(TextSelectionController controller);
    }
}
