/*
 * Builds a fixed action menu item whose title string and icon are resolved from resource ids
 * through the given context.
 */
package o;

import android.content.Context;

import com.pspdfkit.internal.ye;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public final class FileMoverMenuItem extends ActionMenuItem {
    public FileMoverMenuItem(Context context, int itemId, int titleRes, int iconRes) {
        super(itemId, ActionMenuItem.MenuItemType.FIXED, DataFlusher.getString(context, titleRes), ye.a(context, iconRes));
    }
}
