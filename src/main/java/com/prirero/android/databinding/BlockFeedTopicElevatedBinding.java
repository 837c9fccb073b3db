package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

/**
 * Wraps only the root view, because this layout exposes no child views.
 */
public final class BlockFeedTopicElevatedBinding {
    private final FrameLayout rootView;

    private BlockFeedTopicElevatedBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final FrameLayout getRootView() {
        return rootView;
    }

    public static BlockFeedTopicElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlockFeedTopicElevatedBinding inflate(LayoutInflater inflater,
                                                        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623984, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockFeedTopicElevatedBinding bind(View rootView) {
        // Null is rejected explicitly because no child lookup would fail on it first. A root that
        // is not an FrameLayout throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BlockFeedTopicElevatedBinding((FrameLayout) rootView);
    }
}
