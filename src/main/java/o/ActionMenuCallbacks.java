/*
 * Callback contract for an action menu widget covering its display, preparation, removal, and item
 * click and long-click events, each passed the widget itself.
 */
package o;

import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public interface ActionMenuCallbacks {
    void onDisplayActionMenu(ActionMenuWidget actionMenu);

    boolean onPrepareActionMenu(ActionMenuWidget actionMenu);

    void onRemoveActionMenu(ActionMenuWidget actionMenu);

    boolean onActionMenuItemClicked(ActionMenuWidget actionMenu, ActionMenuItem actionMenuItem);

    boolean onActionMenuItemLongClicked(ActionMenuWidget actionMenu, ActionMenuItem actionMenuItem);
}
