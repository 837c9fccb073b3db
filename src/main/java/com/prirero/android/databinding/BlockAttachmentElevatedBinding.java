/*
 * Builds a binding for the block_attachment_elevated layout, whose only content is its FrameLayout
 * root. inflate passes that root to bind, which null-checks it and casts it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;

/**
 * Binding for block_attachment_elevated. It has no child views and wraps only the
 * FrameLayout root.
 */
public final class BlockAttachmentElevatedBinding {
  @NonNull
  private final FrameLayout rootView;

  private BlockAttachmentElevatedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public final View getRoot() {
    // Same FrameLayout as getRootView, returned as View.
    return getRootView();
  }

  @NonNull
  public static BlockAttachmentElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAttachmentElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.block_attachment_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAttachmentElevatedBinding bind(@NonNull View rootView) {
    // There is no lookup here to dereference the root, so without this check a null root would
    // cast and give a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockAttachmentElevatedBinding((FrameLayout) rootView);
  }


@NonNull
public final FrameLayout getRootView()
{
        return rootView;
        }
               }
