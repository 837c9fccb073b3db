/*
 * Cancel callback for an inspector container. While the container still shows an inspector, it
 * runs the same steps as hideInspector(true): ce.e, then the bottom sheet's a with true.
 */
package o;

import com.pspdfkit.internal.ce;
import com.pspdfkit.ui.inspector.PropertyInspector;

public final class InspectorCancelListener implements PropertyInspector.IconCompatParcelizer
{
    private InspectorCoordinatorLayout container;
    
    @Override
    public final void write() {
        final InspectorCoordinatorLayout container = this.container;
        if (container.inspector != null) {
            ce.e(container);
            container.bottomSheet.a(true);
        }
    }
    
    public InspectorCancelListener(final InspectorCoordinatorLayout container) {
        this.container = container;
    }
}
