/*
 * Binds the toolbar fragment layout, whose root view is itself the Toolbar, so `bind` only checks
 * and casts the view and stores it as both the root and `mainToolbar`.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarFragmentBinding {
    private final Toolbar rootView;

    public final Toolbar mainToolbar;

    private ToolbarFragmentBinding(Toolbar rootView, Toolbar mainToolbar) {
        this.rootView = rootView;
        this.mainToolbar = mainToolbar;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final Toolbar getRootView() {
        return this.rootView;
    }

    public static ToolbarFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view to `parent` only when asked; `attachToParent` true
        // with a null parent throws on `addView`.
        View root = inflater.inflate(2131624428, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarFragmentBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed here, and a root that is not a Toolbar throws
        // ClassCastException.
        Toolbar mainToolbar = (Toolbar) rootView;
        return new ToolbarFragmentBinding((Toolbar) rootView, mainToolbar);
    }
}
