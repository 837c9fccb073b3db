/*
 * Builds and handles a contextual toolbar for a text selection. init reads the icon colors and
 * icon resources from the theme. populateMenu builds the items once a selectionController has been
 * assigned, and onContextualItemClicked sends each tap, by item id, to the controller or to a
 * platform action. The public selectionController field is the shared state: populateMenu returns
 * early without it, hasSelectionController reports it, and every click is ignored while it or its
 * text selection is null. Because menuPopulated blocks rebuilding, later changes to the
 * controller's permissions or configuration never re-evaluate which items are enabled unless that
 * flag is set back to false.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.internal.e5;
import com.pspdfkit.internal.kp;
import com.pspdfkit.internal.uf;
import com.pspdfkit.internal.ye;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

public class TextSelectionToolbar extends BaseContextualToolbar<SelectionController> {

    /**
     * Tint for every item icon and for the close item, read from theme index 2 with
     * defaultIconColor() as the fallback.
     */
    private int iconColor;
    /**
     * Read from theme index 3 and passed to each menu item together with iconColor.
     */
    private int accentColor;

    /**
     * These drawable ids are set in init; each falls back to a bundled pspdf__ic_ drawable when
     * the theme lacks the attribute.
     */
    private int copyIconRes;
    private int highlightIconRes;
    private int speakIconRes;
    private int searchIconRes;
    private int shareIconRes;
    private int linkIconRes;

    /**
     * Assigned from outside the class; until it is set, populateMenu does nothing and every click
     * is ignored.
     */
    public SelectionController selectionController;
    public boolean menuPopulated = false;

    /**
     * All three constructors run init after the superclass, so the id, colors and icons are set
     * whichever constructor is used.
     */
    public TextSelectionToolbar(Context context) {
        super(context);
        init(context);
    }

    public TextSelectionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextSelectionToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passed as the defStyleAttr to obtainStyledAttributes, whose values are then read by index
     * into ATTRS.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969763;
    private static final int[] ATTRS = StyleableResources.Styleable.textSelectionToolbar;

    private void init(Context context) {
        setId(R.id.pspdf__text_selection_toolbar);
        // Because the AttributeSet is null, only theme and default-style values are read here,
        // never the XML attributes given to the constructors.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, ATTRS, DEFAULT_STYLE_ATTR, 0);

        // These indices are positions in ATTRS, so reordering that array would change which
        // attribute each field receives.
        iconColor = a.getColor(2, defaultIconColor());
        accentColor = a.getColor(3, defaultAccentColor());

        shareIconRes = a.getResourceId(6, R.drawable.pspdf__ic_share);
        copyIconRes = a.getResourceId(0, R.drawable.pspdf__ic_content_copy);
        speakIconRes = a.getResourceId(7, R.drawable.pspdf__ic_hearing);
        highlightIconRes = a.getResourceId(1, R.drawable.pspdf__ic_highlight);
        searchIconRes = a.getResourceId(5, R.drawable.pspdf__ic_search);
        linkIconRes = a.getResourceId(4, R.drawable.pspdf__ic_link);
        // Recycled only after every value has been read, since a TypedArray must not be used after
        // recycle.
        a.recycle();

        // Sync the icon tints.
        closeItem.setIconColor(iconColor);
        applyIconColor(iconColor);
    }

    public final void populateMenu() {

        if (selectionController == null) {
            return;
        }

        // Don't populate it twice.
        if (!menuPopulated) {
            Context context = getContext();

            final List<ContextualToolbarMenuItem> menuItems = new ArrayList<>(5);

            Drawable copyDrawable = DrawableResolver.loadDrawable(context, copyIconRes);
            // Every item gets iconColor, accentColor, Position.END and false; only the id, the
            // drawable and the ye.a value differ.
            final ContextualToolbarMenuItem copyMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_copy,
                    copyDrawable, ye.a(context, 2132017423, null), iconColor,
                    accentColor, ContextualToolbarMenuItem.Position.END, false);
            // Copy needs both the document's text-extraction permission and the TEXT_COPY_PASTE
            // application policy.
            copyMenuItem.setEnabled((selectionController == null ||
                    selectionController.isTextExtractionEnabledByDocumentPermissions()) && PolicyManager.getInstance().isEnabled(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE));

            menuItems.add(copyMenuItem);

            Drawable highlightDrawable = DrawableResolver.loadDrawable(context, highlightIconRes);
            final ContextualToolbarMenuItem highlightMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_highlight,
                    highlightDrawable, ye.a(context, 2132017585, null), iconColor,
                    accentColor, ContextualToolbarMenuItem.Position.END, false);
            // Highlighting depends only on configuration, not on document permissions.
            highlightMenuItem.setEnabled(selectionController == null || selectionController.isTextHighlightingEnabledByConfiguration());

            menuItems.add(highlightMenuItem);

            Drawable speakDrawable = DrawableResolver.loadDrawable(context, speakIconRes);
            final ContextualToolbarMenuItem speakMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_speak,
                    speakDrawable, ye.a(context, 2132017424, null), iconColor,
                    accentColor, ContextualToolbarMenuItem.Position.END, false);
            // Speak is enabled when either text extraction or text speech is allowed by the
            // document.
            speakMenuItem.setEnabled(selectionController == null || (selectionController.isTextExtractionEnabledByDocumentPermissions() || selectionController.isTextSpeakEnabledByDocumentPermissions()));

            menuItems.add(speakMenuItem);

            Drawable searchDrawable = DrawableResolver.loadDrawable(context, searchIconRes);
            final ContextualToolbarMenuItem searchMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_search,
                    searchDrawable, ye.a(context, 2132017430, null), iconColor,
                    accentColor, ContextualToolbarMenuItem.Position.END, false);
            // Search is never disabled.
            menuItems.add(searchMenuItem);

            // When sharing is off in configuration, the share item is left out entirely rather
            // than added disabled; when present, it needs the same two conditions as copy.
            if (selectionController != null && selectionController.isTextSharingEnabledByConfiguration()) {
                Drawable shareDrawable = DrawableResolver.loadDrawable(context, shareIconRes);
                final ContextualToolbarMenuItem shareMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_share,
                        shareDrawable, ye.a(context, 2132017753, null), iconColor,
                        accentColor, ContextualToolbarMenuItem.Position.END, false);
                shareMenuItem.setEnabled(selectionController.isTextExtractionEnabledByDocumentPermissions() && PolicyManager.getInstance().isEnabled(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE));
                menuItems.add(shareMenuItem);
            }

            Drawable linkDrawable = DrawableResolver.loadDrawable(context, linkIconRes);
            final ContextualToolbarMenuItem linkMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__text_selection_toolbar_item_link,
                    linkDrawable, ye.a(context, 2132017511, null), iconColor,
                    accentColor, ContextualToolbarMenuItem.Position.END, false);
            // Link creation depends only on configuration.
            linkMenuItem.setEnabled(selectionController != null && selectionController.isLinkCreationEnabledByConfiguration());
            menuItems.add(linkMenuItem);

            // setMenuItems receives the items in the order they were added: copy, highlight,
            // speak, search, share if present, then link.
            setMenuItems(menuItems);
            // Set only after the items have been handed over, so an early return above leaves the
            // menu eligible for a later attempt.
            menuPopulated = true;
        }

    }

    @Override
    public final boolean hasSelectionController() {
        return selectionController != null;
    }

    @Override
    protected final void onContextualItemClicked(ContextualToolbarMenuItem contextualToolbarMenuItem) {
        // The field is read once into a local variable to fetch the text selection; the null guard
        // below checks both.
        SelectionController selectionController = this.selectionController;
        TextSelection textSelection = selectionController != null ? selectionController.getTextSelection() : null;
        if (this.selectionController == null || textSelection == null) {
            return;
        }
        final int itemId = contextualToolbarMenuItem.getId();
        // The close item is matched by identity before any id comparison.
        if (contextualToolbarMenuItem == closeItem) {
            // Stop any active text selection.
            this.selectionController.exitActiveMode();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_share) {
            // Sharing happens only for non-empty selected text; the chooser is started from this
            // view's context with a null title.
            if (!TextUtils.isEmpty(textSelection.AudioAttributesCompatParcelizer)) {
                Context context = getContext();
                final String selectedText = textSelection.AudioAttributesCompatParcelizer;
                if (!TextUtils.isEmpty(selectedText)) {
                    Intent textShareIntent = ShareIntentFactory.createTextShareIntent(selectedText);
                    context.startActivity(Intent.createChooser(textShareIntent, null));
                }
                // The uf.c() chain receives the event name, the action "share" and the selection's
                // page index.
                uf.c().a("perform_text_selection_action").a("action", "share").a("page_index", textSelection.RemoteActionCompatParcelizer).a();
            }
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_copy) {
            // Copy passes the text, an empty string, the context and a resource id to e5.a, then
            // ends the active mode; share, speak and search leave the selection active.
            e5.a(textSelection.AudioAttributesCompatParcelizer, "", getContext(), 2132017785);
            this.selectionController.exitActiveMode();
            uf.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", textSelection.RemoteActionCompatParcelizer).a();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_highlight) {
            selectionController.highlightSelectedText();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_speak) {
            // The selected text goes to kp.a, and the uf.c() chain is given the action "tts" and
            // the page index.
            kp.a(getContext(), textSelection.AudioAttributesCompatParcelizer);
            uf.c().a("perform_text_selection_action").a("action", "tts").a("page_index", textSelection.RemoteActionCompatParcelizer).a();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_search) {
            if (selectionController != null) {
                selectionController.searchSelectedText();
            }
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_link) {
            if (selectionController != null) {
                selectionController.createLinkAboveSelectedText();
            }
        }
    }
}
