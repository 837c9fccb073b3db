/*
 * Stand-in for the PDF SDK's PropertyInspectorCoordinatorLayout (the SDK is not served by any registry here); only the members the
 * app calls. Where a mode's inspector shows its properties.
 */
package com.pspdfkit.ui.inspector;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PropertyInspectorCoordinatorLayout extends FrameLayout {
    private final TextView properties;

    public PropertyInspectorCoordinatorLayout(Context context) {
        super(context);
        properties = new TextView(context);
        properties.setVisibility(View.GONE);
        addView(properties, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void showProperties(String text) {
        properties.setText(text);
        properties.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
