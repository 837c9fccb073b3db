/*
 * Stand-in for the PDF SDK's ContextualToolbar (the SDK is not served by any registry here); only the members the
 * app calls. A bar of buttons for one mode of the viewer, bound to that mode's controller.
 */
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class ContextualToolbar<T> extends LinearLayout {
    protected T controller;

    protected ContextualToolbar(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void bindController(T controller) {
        this.controller = controller;
    }

    public void unbindController() {
        controller = null;
    }

    /** A button with a word on it, found by the given id name (e.g. a layout's id) when the app declares it. */
    protected Button addItem(String idName, String label, View.OnClickListener onClick) {
        Button item = new Button(getContext());
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        item.setId(id != 0 ? id : View.generateViewId());
        item.setText(label);
        item.setOnClickListener(v -> {
            if (controller != null) onClick.onClick(v);
        });
        addView(item);
        return item;
    }
}
