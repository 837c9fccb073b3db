/*
 * Gives typed access to the root of the elevated list-block layout; inflate delegates to bind,
 * which rejects null and casts the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

/**
 * Wraps only an FrameLayout root and exposes no child views.
 */
public final class BlockListElevatedBinding {
    private final FrameLayout rootView;

    private BlockListElevatedBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final FrameLayout getRootView() {
        return rootView;
    }

    public static BlockListElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView runs only when attachToParent is true, and it throws NullPointerException if parent
     * is null.
     */
    public static BlockListElevatedBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623990, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListElevatedBinding bind(View rootView) {
        // Checked explicitly because no lookup here would fail on a null root first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException.
        return new BlockListElevatedBinding((FrameLayout) rootView);
    }
}
