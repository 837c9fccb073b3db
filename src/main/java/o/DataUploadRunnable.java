/*
 * Rebuilds a sharing menu's standard items from a list of ShareTarget objects. Existing STANDARD
 * items are removed, one ShareTargetMenuItem per target is appended, an attached items view is
 * refreshed, and an optional callback then runs.
 */
package o;

import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.pspdfkit.utils.PdfLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DataUploadRunnable implements ValueConsumer
{
    private SharingMenu flusher;
    private Callable callback;
    
    @Override
    public final void accept(final Object o) {
        final DataFlusher flusher = this.flusher;
        final Callable callback = this.callback;
        final List list = (List)o;
        flusher.removeItemsOfType(ActionMenuItem.MenuItemType.STANDARD);
        int size;
        // A null list counts as empty. The menu then ends with no standard items, but the view
        // refresh and the callback still happen.
        if (list != null) {
            size = list.size();
        }
        else {
            size = 0;
        }
        final ArrayList<ShareTargetMenuItem> c = new ArrayList<ShareTargetMenuItem>(size);
        if (list != null) {
            for (final ShareTarget target : (List<ShareTarget>)list) {
                c.add(new ShareTargetMenuItem(target, target.icon, target.label));
            }
        }
        flusher.items.addAll(c);
        if (flusher.itemsView != null) {
            flusher.itemsView.a(flusher.items);
        }
        if (callback == null) {
            return;
        }
        // An exception from the callback is logged and swallowed, so the menu update above is
        // kept.
        try {
            callback.call();
        }
        catch (Exception ex) {
            PdfLog.e("", ex, "Error in endAction while refreshing sharing targets.");
        }
    }
    
    public DataUploadRunnable(final SharingMenu flusher, final Callable callback) {
        this.flusher = flusher;
        this.callback = callback;
    }
}
