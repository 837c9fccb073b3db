/*
 * Holds one contextual toolbar together with its old and new positions so that the change can be
 * reported later as a Runnable. run() passes all three to onContextualToolbarPositionChanged on
 * the layout's RemoteActionCompatParcelizer field. The fields are set only in the constructor, so
 * each instance reports a single fixed change.
 */
package o;

import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

public final class ToolbarPositionUpdater implements Runnable {
    private ToolbarCoordinatorLayout coordinatorLayout;
    private BaseContextualToolbar toolbar;
    private ToolbarCoordinatorLayout.LayoutParams.Position oldPosition;
    private ToolbarCoordinatorLayout.LayoutParams.Position newPosition;

    public ToolbarPositionUpdater(ToolbarCoordinatorLayout coordinatorLayout,
                           BaseContextualToolbar contextualToolbar,
                           ToolbarCoordinatorLayout.LayoutParams.Position oldPosition,
                           ToolbarCoordinatorLayout.LayoutParams.Position newPosition) {
        this.coordinatorLayout = coordinatorLayout;
        toolbar = contextualToolbar;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void run() {
        // The field is read when run executes, not at construction, so whatever object the layout
        // holds at that moment receives the call.
        coordinatorLayout.RemoteActionCompatParcelizer.onContextualToolbarPositionChanged(toolbar, oldPosition, newPosition);
    }
}
