/*
 * A page-editing toolbar that, when constructed, reads theme colours and icon resources, picks a
 * docking side and builds its menu items. Clicks and page-selection changes are passed to the
 * public editingController field. After each action, updateItemStates works out again from the
 * controller's state which items are enabled or visible. No constructor sets the controller, so
 * the menu is first built against a null controller, and every handler returns early until one is
 * assigned.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.internal.l6;
import com.pspdfkit.internal.ye;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class FileReader extends BaseContextualToolbar<EditingController> implements SelectionListener.PageSelectionChangeListener {

    /**
     * Passed as the default style attribute, so with a null attribute set the values come from the
     * style the theme assigns to this attribute.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969542;

    /**
     * The literal indices read in initView (0 through 10) are positions in this attribute array.
     */
    private static final int[] styleable = StyleableAttrs.DocumentEditingToolbar.attrs;

    /**
     * Each menu item and the close button are tinted with this colour; secondaryColor is handed to
     * each item beside it.
     */
    private int iconColor;
    private int secondaryColor;

    /**
     * These icon resource ids are resolved once in initView and only turned into drawables later,
     * by createMenuItems.
     */
    private int undoIcon;
    private int redoIcon;
    private int deleteIcon;
    private int rotateIcon;
    private int doneIcon;
    private int exportIcon;
    private int importIcon;
    private int moreIcon;
    private int duplicateIcon;

    /**
     * Public and never set by a constructor, so it may be null; updateItemStates, onMenuItemClick
     * and hasController all check for that.
     */
    public EditingController editingController;

    /**
     * Each of the three constructors calls initView after the superclass constructor has run.
     */
    public FileReader(Context context) {
        super(context);
        initView(context);
    }

    public FileReader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FileReader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Theme values must be read before createMenuItems runs at the end, because the item builder
     * uses the colour and icon fields.
     */
    private void initView(Context context) {
        setId(R.id.pspdf__document_editing_toolbar);

        // Get the theme values.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(null, styleable, DEFAULT_STYLE_ATTR, 0);

        final int iconColorIndex = StyleableAttrs.DocumentEditingToolbar.iconColorIndex;
        // If the theme defines no colour at index 3, getColor returns getDefaultIconColor().
        iconColor = attributes.getColor(3, getDefaultIconColor());

        final int secondaryColorIndex = StyleableAttrs.DocumentEditingToolbar.secondaryColorIndex;
        secondaryColor = attributes.getColor(4, getDefaultSecondaryColor());

        final int undoIconIndex = StyleableAttrs.DocumentEditingToolbar.undoIconIndex;
        // Each getResourceId call falls back to the bundled drawable when the theme leaves that
        // index unset.
        undoIcon = attributes.getResourceId(10, R.drawable.pspdf__ic_undo);

        final int redoIconIndex = StyleableAttrs.DocumentEditingToolbar.redoIconIndex;
        redoIcon = attributes.getResourceId(7, R.drawable.pspdf__ic_redo);

        final int rotateIconIndex = StyleableAttrs.DocumentEditingToolbar.rotateIconIndex;
        rotateIcon = attributes.getResourceId(9, R.drawable.pspdf__ic_rotate_page);

        final int deleteIconIndex = StyleableAttrs.DocumentEditingToolbar.deleteIconIndex;
        deleteIcon = attributes.getResourceId(8, R.drawable.pspdf__ic_delete);

        final int exportIconIndex = StyleableAttrs.DocumentEditingToolbar.exportIconIndex;
        exportIcon = attributes.getResourceId(2, R.drawable.pspdf__ic_export_pages);

        final int importIconIndex = StyleableAttrs.DocumentEditingToolbar.importIconIndex;
        importIcon = attributes.getResourceId(5, R.drawable.pspdf__ic_import_document);

        final int duplicateIconIndex = StyleableAttrs.DocumentEditingToolbar.duplicateIconIndex;
        duplicateIcon = attributes.getResourceId(1, R.drawable.pspdf__ic_duplicate_page);

        final int moreIconIndex = StyleableAttrs.DocumentEditingToolbar.moreIconIndex;
        moreIcon = attributes.getResourceId(6, R.drawable.pspdf__ic_more_horizontal);

        final int doneIconIndex = StyleableAttrs.DocumentEditingToolbar.doneIconIndex;
        doneIcon = attributes.getResourceId(0, R.drawable.pspdf__ic_done);
        // The TypedArray must not be read after recycle, so every lookup above comes first.
        attributes.recycle();

        // The close button gets the back-arrow icon and the same icon colour as the menu items.
        closeButton.setIconColor(iconColor);
        closeButton.setIcon(DrawableHelper.getDrawable(context, R.drawable.pspdf__ic_arrow_back));
        applyIconColor(iconColor);
        // Always make the header draggable.
        setDraggable(true);
        // Select the default position we want to use.
        ToolbarCoordinatorLayout.LayoutParams.Position position;
        // LEFT is chosen when this call returns true, TOP otherwise. This is only the preferred
        // default passed to the store below.
        if (l6.a(getContext(), 540)) {
            position = ToolbarCoordinatorLayout.LayoutParams.Position.LEFT;
        } else {
            position = ToolbarCoordinatorLayout.LayoutParams.Position.TOP;
        }
        // Resolve the actual position of the toolbar.
        ToolbarCoordinatorLayout.LayoutParams.Position realPosition = ToolbarPositionStore.getInstance(getContext()).getPosition(this, position);
        // Create the actual toolbar params.
        setLayoutParams(new ToolbarCoordinatorLayout.LayoutParams(realPosition, EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position.class)));
        // Don't use the back button as close button when the toolbar is horizontal.
        setUseBackButtonForCloseWhenHorizontal(false);

        // The grouping rule is installed before the items are set.
        setMenuItemGroupingRule(new EditingToolbarGroupingRule(context));

        setMenuItems(createMenuItems());
    }

    /**
     * The rotate, duplicate and remove items come first. Done is the only item placed at END. Undo
     * and redo follow, then the "more" group, then export and import.
     */
    private List<ContextualToolbarMenuItem> createMenuItems() {
        final Context context = getContext();
        List<ContextualToolbarMenuItem> menuItems = new ArrayList<>();

        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_rotate_pages, DrawableHelper.getDrawable(context, rotateIcon),
                ye.a(context, 2132017725, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_duplicate_pages, DrawableHelper.getDrawable(context, duplicateIcon),
                ye.a(context, 2132017579, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_remove_pages, DrawableHelper.getDrawable(context, deleteIcon),
                ye.a(context, 2132017522, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

        final ContextualToolbarMenuItem.Position end = ContextualToolbarMenuItem.Position.END;
        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_done, DrawableHelper.getDrawable(context, doneIcon),
                ye.a(context, 2132017727, null), iconColor, secondaryColor, end, false));

        ContextualToolbarMenuItem undoItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_undo, DrawableHelper.getDrawable(context, undoIcon),
                ye.a(context, 2132017788, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false);
        // During construction editingController is still null, so undo starts disabled until
        // updateItemStates runs with a controller.
        undoItem.setEnabled(editingController != null && editingController.isUndoEnabled());
        menuItems.add(undoItem);

        ContextualToolbarMenuItem redoItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_redo, DrawableHelper.getDrawable(context, redoIcon),
                ye.a(context, 2132017714, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false);
        // Redo follows the same rule as undo: disabled while there is no controller.
        redoItem.setEnabled(editingController != null && editingController.isRedoEnabled());
        menuItems.add(redoItem);

        // This item only serves as the face of the group built on the next line, which shares its
        // id and starts with an empty child list.
        ContextualToolbarMenuItem item = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_group_more, DrawableHelper.getDrawable(context, moreIcon),
                ye.a(context, 2132017638, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false);
        // The group, not the plain item, goes into the list.
        menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(R.id.pspdf__document_editing_toolbar_group_more, ContextualToolbarMenuItem.Position.START, false, new ArrayList<ContextualToolbarMenuItem>(), item));

        // Export and import are added after the group; updateItemStates can later hide export.
        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_export_pages, DrawableHelper.getDrawable(context, exportIcon),
                ye.a(context, 2132017608, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

        menuItems.add(ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context, R.id.pspdf__document_editing_toolbar_item_import_document, DrawableHelper.getDrawable(context, importIcon),
                ye.a(context, 2132017623, null), iconColor, secondaryColor, ContextualToolbarMenuItem.Position.START, false));

        return menuItems;
    }

    /**
     * Example: with no pages selected, duplicate, rotate, export and remove are disabled. When
     * export is not enabled, export is also hidden (GONE), whatever the selection.
     */
    public final void updateItemStates() {
        if (editingController == null) {
            // Without a controller, items keep whatever state they had when built.
            return;
        }
        // Enable the page actions only while pages are selected.
        boolean enable = !editingController.getSelectedPages().isEmpty();
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_duplicate_pages, enable);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_rotate_pages, enable);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_export_pages, enable);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_remove_pages, enable);
        setMenuItemVisibility(R.id.pspdf__document_editing_toolbar_item_export_pages, editingController.isExportEnabled() ? VISIBLE : GONE);

        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_undo, editingController.isUndoEnabled());
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_redo, editingController.isRedoEnabled());
        // Done needs both an undoable change and a non-empty document; after deleting every page,
        // done stays disabled even though undo is available.
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_done, editingController.isUndoEnabled() && !editingController.isDocumentEmpty());

    }

    /**
     * The passed controller is ignored; the state is read from the field.
     */
    @Override
    public void onDocumentEditingPageSelectionChanged(EditingController editingController) {
        updateItemStates();
    }

    @Override
    protected final void onMenuItemClick(ContextualToolbarMenuItem item) {
        // While no controller is set, every click is ignored, including the close button.
        if (editingController == null) {
            return;
        }
        int id = item.getId();
        // The close button is matched by identity before any id comparison.
        if (item == closeButton) {
            editingController.exitActiveMode();
        } else if (id == R.id.pspdf__document_editing_toolbar_item_remove_pages) {
            editingController.removeSelectedPages();
        } else if (id == R.id.pspdf__document_editing_toolbar_item_undo) {
            editingController.undo();
        } else if (id == R.id.pspdf__document_editing_toolbar_item_redo) {
            editingController.redo();
        } else if (id == R.id.pspdf__document_editing_toolbar_item_export_pages) {
            // Export and import need a Context, which is taken from this view.
            editingController.exportSelectedPages(getContext());
        } else if (id == R.id.pspdf__document_editing_toolbar_item_import_document) {
            editingController.importDocument(getContext());
        } else if (id == R.id.pspdf__document_editing_toolbar_item_done) {
            // The clicked item is passed along with the Context to performSaving.
            editingController.performSaving(getContext(), item);
        } else if (id == R.id.pspdf__document_editing_toolbar_item_rotate_pages) {
            editingController.rotateSelectedPages();
        } else if (id == R.id.pspdf__document_editing_toolbar_item_duplicate_pages) {
            editingController.duplicateSelectedPages();
        }
        // States are refreshed after every click, even when no id matched.
        updateItemStates();
    }

    /**
     * Reports whether a controller is attached, based only on the field being non-null.
     */
    @Override
    public final boolean hasController() {
        return editingController != null;
    }
}
