/*
 * Wraps a layout whose root FrameLayout is itself the watermark view, exposing it both as the root
 * and as the public watermark field. Inflating goes through bind, like a direct bind of an
 * existing view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class WatermarkBinding {
    private final FrameLayout rootView;
    
    public final FrameLayout watermark;
    
    public final View getRoot() {
        return this.getRootView();
    }
    
    private WatermarkBinding(final FrameLayout rootView, final FrameLayout watermark) {
        this.rootView = rootView;
        this.watermark = watermark;
    }
    
    public final FrameLayout getRootView() {
        return this.rootView;
    }
    
    public static WatermarkBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    public static WatermarkBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean b) {
        // The parent only provides layout params during inflation. Adding to it is done separately
        // when b is true, which needs a non-null parent.
        final View inflate = inflater.inflate(2131624433, parent, false);
        if (b) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
    
    public static WatermarkBinding bind(final View view) {
        if (view != null) {
            final FrameLayout frameLayout = (FrameLayout)view;
            // The root is passed twice because the watermark frame is the root itself, so
            // watermark and getRootView() are always the same object.
            return new WatermarkBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }
}
