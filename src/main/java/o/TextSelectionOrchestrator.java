/*
 * Drives the text-selection toolbar over a PDF page. It places the toolbar at the current
 * selection and dispatches toolbar items to the selection controller. selectionController is
 * assigned from outside and read on every call. Without a controller, nothing is placed and clicks
 * are consumed with no action. Share, copy and speak act on the selected text here, while the
 * markup, search and link items go to the controller.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.internal.e5;
import com.pspdfkit.internal.kp;
import com.pspdfkit.internal.t5;
import com.pspdfkit.internal.uf;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfUtils;
import com.prirero.reraa17.R;

import io.reactivex.internal.functions.Functions;

public final class TextSelectionOrchestrator extends TextSelectionBase {
    /**
     * May be null; every use here checks it first.
     */
    public SelectionController selectionController;

    public TextSelectionOrchestrator(PdfFragment pdffragment) {
        super(pdffragment);
    }

    @Override
    public final int getToolbarId() {
        return R.id.pspdf__text_selection_toolbar;
    }

    @Override
    public final void hideToolbar() {
        super.hideToolbar();
        // Runs after the base hide; the paste branch repeats the same two steps.
        kp.a();
    }

    public final void updateToolbarPosition() {
        SelectionController selectioncontroller = selectionController;
        if (selectioncontroller == null || selectioncontroller.getTextSelection() == null) {
            return;
        }
        TextSelection selection = selectionController.getTextSelection();
        if (selection == null || selection.textBlocks.isEmpty()) {
            return;
        }
        // Union of all selected text blocks, in page coordinates.
        RectF rectf = PdfUtils.createPdfRectUnion(selection.textBlocks);
        RectF rectf1 = new RectF();
        pdfFragment.getVisiblePdfRect(rectf1, selection.pageIndex);
        // Rects are rebuilt with top and bottom swapped before intersecting
        RectF visibleRect = new RectF(rectf1.left, rectf1.bottom, rectf1.right, rectf1.top);
        RectF selectionRect = new RectF(rectf.left, rectf.bottom, rectf.right, rectf.top);
        if (!visibleRect.intersect(selectionRect)) {
            return;
        }
        // Anchored at the horizontal center and the higher vertical edge. Example: left 100 and
        // right 300 give x 200.
        showToolbar(selection.pageIndex, (rectf.left + rectf.right) / 2.0F, Math.max(rectf.bottom, rectf.top));
    }

    @Override
    public final boolean onMenuItemClicked(ToolbarMenuItem menuItem) {

        // Items the base class handles never reach the cases below.
        if (super.onMenuItemClicked(menuItem)) {
            return true;
        }

        TextSelection selection = selectionController != null ? selectionController.getTextSelection() : null;
        if (selectionController == null || selection == null) {
            // With no controller or selection, the click is still reported as handled.
            return true;
        }
        int i = menuItem.id;
        Context context = pdfFragment.getContext();
        if (context == null) {
            // Only this case returns false, so the click counts as unhandled.
            return false;
        }

        if (i == R.id.pspdf__text_selection_toolbar_item_share) {
            // Empty selected text shares nothing, and the share action is not recorded.
            if (!TextUtils.isEmpty(selection.text)) {
                String text = selection.text;
                if (!TextUtils.isEmpty(text)) {
                    Intent intent = Intent.createChooser(ShareIntents.createTextShareIntent(text), null);
                    context.startActivity(intent);
                }
                // Records the share action with the page index; the copy and speak branches record
                // theirs the same way.
                uf.c().a("perform_text_selection_action").a("action", "share")
                        .a("page_index", selection.pageIndex).a();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_copy) {
            e5.a(selection.text, "", context, 2132017785);
            // Copying also leaves selection mode, which share and speak do not.
            selectionController.exitActiveMode();
            uf.c().a("perform_text_selection_action").a("action", "clipboard")
                    .a("page_index", selection.pageIndex).a();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_highlight) {
            selectionController.highlightSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_instantHighlightComment) {
            selectionController.highlightSelectedTextAndBeginCommenting();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_redact) {
            selectionController.redactSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_strikeout) {
            selectionController.strikeoutSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_underline) {
            selectionController.underlineSelectedText();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_speak) {
            kp.a(context, selection.text);
            uf.c().a("perform_text_selection_action").a("action", "tts")
                    .a("page_index", selection.pageIndex).a();
        } else if (i == R.id.pspdf__text_selection_toolbar_item_search) {
            if (selectionController != null) {
                selectionController.searchSelectedText();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_link) {
            if (selectionController != null) {
                selectionController.createLinkAboveSelectedText();
            }
        } else if (i == R.id.pspdf__text_selection_toolbar_item_paste_annotation && selectionController != null) {
            // Paste is attempted only when the manager exists and its no-argument a() returns
            // true; otherwise the click is still consumed.
            t5 pasteManager = pdfFragment.getInternal().getPasteManager();
            if (pasteManager != null && pasteManager.a()) {
                RectF rectf = PdfUtils.createPdfRectUnion(selection.textBlocks);
                // Pastes at the horizontal center of the selection, on its top edge.
                float f = ((rectf.left + rectf.right) / 2.0F);
                pasteManager.a(selection.pageIndex, new PointF(f, rectf.top))
                        .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                super.hideToolbar();
                kp.a();
            }
        }

        // Unknown item ids are also reported as handled.
        return true;
    }


}
