/*
 * Defines four fixed orderings of the document-editing toolbar entries, one per toolbar size,
 * filled once by the static initializer when the class loads. Every layout covers the same eight
 * item ids, starting with remove and duplicate and ending with done. Items without a slot of their
 * own follow the group_more id in a single entry. Each larger layout takes one more item out of
 * that group, until the extra-large layout has no group at all.
 */
package o;

import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Document editing toolbar layouts, prepared upfront.
 */
public final class DocumentEditingToolbarLayouts {

    /**
     * Four entries: remove, duplicate, a more group holding rotate, import, export, undo and redo,
     * and done.
     */
    public static final List<MenuGroupIdValidator> SMALL_TOOLBAR = new ArrayList<>(4);
    /**
     * Rotate moves out of the more group into its own slot, giving five entries.
     */
    public static final List<MenuGroupIdValidator> MEDIUM_TOOLBAR = new ArrayList<>(5);
    /**
     * Import also gets its own slot, leaving export, undo and redo in the more group.
     */
    public static final List<MenuGroupIdValidator> LARGE_TOOLBAR = new ArrayList<>(6);
    /**
     * Eight separate entries with no more group; the constructor argument is only an initial
     * capacity, and the list grows to fit.
     */
    public static final List<MenuGroupIdValidator> XLARGE_TOOLBAR = new ArrayList<>(7);

    static {
        SMALL_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_remove_pages));
        SMALL_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_duplicate_pages));
        // The first id names the group, and the ids after it are the items placed inside that
        // group.
        SMALL_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_group_more, R.id.pspdf__document_editing_toolbar_item_rotate_pages, R.id.pspdf__document_editing_toolbar_item_import_document, R.id.pspdf__document_editing_toolbar_item_export_pages, R.id.pspdf__document_editing_toolbar_item_undo, R.id.pspdf__document_editing_toolbar_item_redo));
        SMALL_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_done));

        MEDIUM_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_remove_pages));
        MEDIUM_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_duplicate_pages));
        MEDIUM_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_rotate_pages));
        MEDIUM_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_group_more, R.id.pspdf__document_editing_toolbar_item_import_document, R.id.pspdf__document_editing_toolbar_item_export_pages, R.id.pspdf__document_editing_toolbar_item_undo, R.id.pspdf__document_editing_toolbar_item_redo));
        MEDIUM_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_done));

        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_remove_pages));
        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_duplicate_pages));
        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_rotate_pages));
        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_import_document));
        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_group_more, R.id.pspdf__document_editing_toolbar_item_export_pages, R.id.pspdf__document_editing_toolbar_item_undo, R.id.pspdf__document_editing_toolbar_item_redo));
        LARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_done));

        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_remove_pages));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_duplicate_pages));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_rotate_pages));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_import_document));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_export_pages));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_undo));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_redo));
        XLARGE_TOOLBAR.add(new MenuGroupIdValidator(R.id.pspdf__document_editing_toolbar_item_done));
    }

}
