/*
 * Shows a NewPageDialog on demand and relays the user's result to the caller's callback through
 * NewPageCallbackAdapter. The fragment manager is held weakly, and each call checks it is still
 * usable before showing anything. Public construction takes only a manager and a page size, so the
 * template list then stays empty.
 */
package o;

import androidx.fragment.app.FragmentManager;

import com.pspdfkit.document.editor.page.NewPageDialog;
import com.pspdfkit.internal.ik;
import com.pspdfkit.utils.Size;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public final class NewPageProviderImpl implements NewPageProvider {
    /**
     * Weak reference, so the provider does not keep the fragment manager from being
     * garbage-collected.
     */
    private final WeakReference<FragmentManager> fragmentManagerRef;
    private final boolean enabled;
    private final Size pageSize;
    private final List<PageTemplates.PageTemplate> templates;

    @Override
    public final void requestNewPage(Callback callback) {
        ik.a(callback, "callback");
        FragmentManager fragmentManager = this.fragmentManagerRef.get();
        // A null manager means it was collected; either condition cancels right away instead of
        // showing the dialog.
        if (fragmentManager == null || fragmentManager.write) {
            callback.onCancelled();
            return;
        }
        NewPageDialog.show(fragmentManager, this.pageSize, this.templates, false, new NewPageCallbackAdapter(callback));
    }

    public NewPageProviderImpl(FragmentManager fragmentManager, Size size) {
        this(fragmentManager, size, null);
    }

    private NewPageProviderImpl(FragmentManager fragmentManager, Size size, List<PageTemplates.PageTemplate> list) {
        this(fragmentManager, size, list, (byte) 0);
    }

    private NewPageProviderImpl(FragmentManager fragmentManager, Size size, List<PageTemplates.PageTemplate> list, byte b) {
        ik.a(fragmentManager, "fragmentManager");
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
        this.pageSize = size;
        if (list == null) {
            this.templates = Collections.emptyList();
        } else {
            this.templates = list;
        }
        this.enabled = false;
    }
}
