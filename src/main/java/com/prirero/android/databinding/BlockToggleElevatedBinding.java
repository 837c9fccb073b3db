/*
 * Binds only a RelativeLayout root and exposes no child views, so bind has no ids to look up. It
 * checks the root for null and casts it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.widget.RelativeLayout;

public final class BlockToggleElevatedBinding {
  @NonNull
  private final RelativeLayout rootView;

  private BlockToggleElevatedBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockToggleElevatedBinding bind(@NonNull View rootView) {
    // This is an explicit null check, with the parameter name as the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only other requirement on the root is its class; a root that is not a RelativeLayout
    // throws ClassCastException.
    return new BlockToggleElevatedBinding((RelativeLayout) rootView);
  }
}
