/*
 * Holds an inspector and a child view, and its run calls removeView with that child on the
 * inspector's read field, so the removal can be posted to run later.
 */
package app;

import com.pspdfkit.ui.inspector.PropertyInspector;

/**
 * Removes the given view from the inspector.
 */
public final class InspectorViewRemover implements Runnable {
    private PropertyInspector inspector;
    private ChildView childView;

    public InspectorViewRemover(PropertyInspector inspector, ChildView view) {
        this.inspector = inspector;
        this.childView = view;
    }

    @Override
    public void run() {
        inspector.read.removeView(childView);
    }
}
