/*
 * Binds a FrameLayout root whose only required child is a content view, which is in turn bound as
 * a full BlockTextBinding. bind first finds the content view and then delegates to
 * BlockTextBinding.bind, so every id that call requires must also be present inside content.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps a BlockTextBinding inside an FrameLayout. The wrapper itself requires only the
 * content id.
 */
public final class BlockTextElevatedBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlockTextBinding content;

  private BlockTextElevatedBinding(@NonNull FrameLayout rootView,
      @NonNull BlockTextBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final FrameLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTextElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624005, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTextElevatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the single id the wrapper checks itself; if it is missing, the message names it.
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // A missing view inside content makes this nested call throw with its own id, before the
      // wrapper's root cast runs; content must also be a LinearLayout.
      BlockTextBinding binding_content = BlockTextBinding.bind(content);

      // The FrameLayout cast runs only after the nested bind has succeeded, so a broken content
      // tree is reported ahead of a wrong root type.
      return new BlockTextElevatedBinding((FrameLayout) rootView, binding_content);
    }
    // Reached only when the content id itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
