/*
 * Disables interaction with the host's views and blocks focus inside the toolbar layout while a
 * property inspector is shown, then re-enables both when it is removed.
 */
package com.pspdfkit.internal.ui;

import android.view.ViewGroup;

import com.pspdfkit.internal.UiStateController;
import com.pspdfkit.ui.inspector.PropertyInspector;

import inspector.PropertyInspectorCallbacks;

class PropertyInspectorListener implements PropertyInspectorCallbacks.LifecycleListener {

    final ToolbarInspectorHost host;

    PropertyInspectorListener(final ToolbarInspectorHost host) {
        this.host = host;
    }

    @Override
    public void onPreparePropertyInspector(final PropertyInspector propertyInspector) {
        // Nothing to do here.
    }

    @Override
    public void onDisplayPropertyInspector(final PropertyInspector propertyInspector) {
        ((UiStateController) host.views).setInteractionEnabled(false);
        // Stops every child of the toolbar layout from taking focus while the inspector is
        // displayed.
        host.toolbarCoordinatorLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onRemovePropertyInspector(final PropertyInspector propertyInspector) {
        ((UiStateController) host.views).setInteractionEnabled(true);
        // Lets the layout's children take focus again; the layout itself only takes focus if none
        // of them want it.
        host.toolbarCoordinatorLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
}
