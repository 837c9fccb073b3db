/*
 * An action menu item that wraps a ShareTarget, built as a standard item with id -1 and the given
 * icon and title.
 */
package o;

import android.graphics.drawable.Drawable;

import com.pspdfkit.internal.ik;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;

public final class ShareTargetMenuItem extends ActionMenuItem {

    final ShareTarget shareTarget;

    public ShareTargetMenuItem(ShareTarget shareTarget, Drawable icon, String title) {
        super(-1, MenuItemType.STANDARD, icon, title);
        ik.a(shareTarget, "shareTarget");

        this.shareTarget = shareTarget;
    }
}
