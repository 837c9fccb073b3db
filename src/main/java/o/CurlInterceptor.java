/*
 * Reacts to the boolean passed to a for one inspector container. When the flag is true, nothing
 * inside the inspector holds focus and the container still shows an inspector, it runs the same
 * steps as hideInspector(false): ce.e on the container, then the sheet's a with false.
 */
package o;

import android.view.View;

import com.pspdfkit.internal.ce;
import com.pspdfkit.ui.inspector.PropertyInspector;

public final class CurlInterceptor implements ce.e
{
    private InspectorCoordinatorLayout container;
    private PropertyInspector inspector;
    
    @Override
    public final void a(final boolean b) {
        final InspectorCoordinatorLayout container = this.container;
        final View inspector = this.inspector;
        // All three checks must pass, so an inspector that still contains a focused view stays
        // open.
        if (b && inspector.findFocus() == null && container.inspector != null) {
            ce.e(container);
            container.bottomSheet.a(false);
        }
    }
    
    public CurlInterceptor(final InspectorCoordinatorLayout container, final PropertyInspector inspector) {
        this.container = container;
        this.inspector = inspector;
    }
}
