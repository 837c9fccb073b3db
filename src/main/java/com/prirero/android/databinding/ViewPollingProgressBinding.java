/*
 * Gives typed access to a layout whose root is a single ProgressBar. The binding comes either from
 * inflating that layout or from wrapping an existing view in bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public final class ViewPollingProgressBinding {
    private final ProgressBar rootView;
    
    public final View getRoot() {
        return this.getRootView();
    }
    
    private ViewPollingProgressBinding(final ProgressBar rootView) {
        this.rootView = rootView;
    }
    
    public final ProgressBar getRootView() {
        return this.rootView;
    }
    
    public static ViewPollingProgressBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static ViewPollingProgressBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean b) {
        // attachToRoot stays false so a null parent is allowed. When b is true the view is added
        // to the parent here instead, so the parent must then be non-null.
        final View inflate = inflater.inflate(2131624432, parent, false);
        if (b) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
    
    public static ViewPollingProgressBinding bind(final View view) {
        if (view != null) {
            // Throws ClassCastException if the view is not a ProgressBar.
            return new ViewPollingProgressBinding((ProgressBar)view);
        }
        throw new NullPointerException("rootView");
    }
}
