/*
 * Wraps the block_elevating_container layout, whose only bound view is its FrameLayout root. The
 * inflate overloads feed into bind, which only checks for null and casts the root; it looks up no
 * children, so any content below the root stays untyped.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;

public final class BlockElevatingContainerBinding {
  @NonNull
  private final FrameLayout rootView;

  private BlockElevatingContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_elevating_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockElevatingContainerBinding bind(@NonNull View rootView) {
    // Rejects null explicitly even though the parameter is marked @NonNull, so a null argument
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an FrameLayout throws ClassCastException.
    return new BlockElevatingContainerBinding((FrameLayout) rootView);
  }
}
