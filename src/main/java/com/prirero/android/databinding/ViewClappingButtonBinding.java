/*
 * Binds a layout made of a single MaterialButton: `bind` rejects null, casts the view, and both
 * root accessors return that button.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

public final class ViewClappingButtonBinding {
  private final MaterialButton rootView;

  private ViewClappingButtonBinding(MaterialButton rootView) {
    this.rootView = rootView;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final MaterialButton getRootView() {
    return this.rootView;
  }

  public static ViewClappingButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewClappingButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached first and then attaches only when `attachToParent` is true, so a null
    // parent is accepted unless attaching.
    View root = inflater.inflate(2131624429, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewClappingButtonBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    return new ViewClappingButtonBinding((MaterialButton) rootView);
  }
}
