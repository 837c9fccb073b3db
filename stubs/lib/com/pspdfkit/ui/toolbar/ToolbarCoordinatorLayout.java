/*
 * Stand-in for the PDF SDK's ToolbarCoordinatorLayout (the SDK is not served by any registry here); only the members the
 * app calls. Shows one mode's bar at a time at the top of the viewer.
 */
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ToolbarCoordinatorLayout extends FrameLayout {
    private ContextualToolbar<?> displayed;

    public ToolbarCoordinatorLayout(Context context) {
        super(context);
    }

    public void displayContextualToolbar(ContextualToolbar<?> toolbar, boolean animate) {
        removeContextualToolbar(false);
        if (toolbar.getParent() != null) ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        displayed = toolbar;
    }

    public void removeContextualToolbar(boolean animate) {
        if (displayed != null) removeView(displayed);
        displayed = null;
    }

    public boolean isDisplayingContextualToolbar() {
        return displayed != null;
    }
}
