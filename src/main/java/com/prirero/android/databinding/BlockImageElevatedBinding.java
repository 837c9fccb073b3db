/*
 * Gives typed access to the root of the elevated image-block layout; inflate delegates to bind,
 * which checks for null and casts.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

/**
 * Wraps only an FrameLayout root, and no child views are looked up.
 */
public final class BlockImageElevatedBinding {
    private final FrameLayout rootView;

    private BlockImageElevatedBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final FrameLayout getRootView() {
        return rootView;
    }

    public static BlockImageElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached by addView only when asked, and a null parent with true throws
     * NullPointerException.
     */
    public static BlockImageElevatedBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623988, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockImageElevatedBinding bind(View rootView) {
        // Without child lookups nothing else would fail on a null root, so this check is the only
        // null guard.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        return new BlockImageElevatedBinding((FrameLayout) rootView);
    }
}
