/*
 * Stand-in for the PDF SDK's TextSelectionToolbar (the SDK is not served by any registry here); only the members the
 * app calls. The actions on selected text: highlight, copy, and done.
 */
package com.pspdfkit.ui.toolbar;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public class TextSelectionToolbar extends ContextualToolbar<TextSelectionController> {
    public TextSelectionToolbar(Context context) {
        super(context);
        addItem("pspdf__text_selection_toolbar_item_highlight", "Highlight", v -> controller.highlightSelectedText());
        addItem("pspdf__text_selection_toolbar_item_copy", "Copy", v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", controller.getSelectedText()));
        });
        addItem("pspdf__text_selection_toolbar_done", "Done", v -> controller.exit());
    }
}
