/*
 * Wraps an inflated view whose root must be a FrameLayout and hands that root back. Both inflate
 * methods inflate the layout and end in bind, and callers holding an existing view can pass it to
 * bind directly.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

/**
 * Binding for a layout with no child views to look up; the root itself is the
 * FrameLayout.
 */
public final class ViewPlayerControlsEmptyBinding {
    private final FrameLayout rootView;
    
    /**
     * Returns the same object as getRootView, typed as a plain View.
     */
    public final View getRoot() {
        return this.getRootView();
    }
    
    private ViewPlayerControlsEmptyBinding(final FrameLayout rootView) {
        this.rootView = rootView;
    }
    
    public final FrameLayout getRootView() {
        return this.rootView;
    }
    
    public static ViewPlayerControlsEmptyBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static ViewPlayerControlsEmptyBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean b) {
        // The layout is inflated with attachToRoot false, so the parent only supplies layout
        // params. Attaching happens by hand below, so when b is true the parent must not be null.
        final View inflate = inflater.inflate(2131624431, parent, false);
        if (b) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
    
    public static ViewPlayerControlsEmptyBinding bind(final View view) {
        if (view != null) {
            // A view that is not a FrameLayout fails this cast with ClassCastException.
            return new ViewPlayerControlsEmptyBinding((FrameLayout)view);
        }
        throw new NullPointerException("rootView");
    }
}
