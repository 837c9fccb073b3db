/*
 * Wraps the block_card_elevated layout as a FrameLayout root plus typed references to its
 * LinearLayout and placeholder ImageView. Both inflate overloads end in bind, and bind can also
 * take an already inflated view. bind checks that each required child exists before it builds the
 * object, so every public field of a built instance is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

public final class BlockCardElevatedBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  /**
   * This is the same object as the root, because bind assigns the cast root view here, so it
   * equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout rootCardView;

  private BlockCardElevatedBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout blockCardLayout, @NonNull ImageView cardBlockPlaceholder,
      @NonNull FrameLayout rootCardView) {
    this.rootView = rootView;
    this.blockCardLayout = blockCardLayout;
    this.cardBlockPlaceholder = cardBlockPlaceholder;
    this.rootCardView = rootCardView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent supplies layout parameters without the view
    // being added; a true argument is handled by the addView below, which throws if parent is
    // null.
    View root = inflater.inflate(R.layout.block_card_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardElevatedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.blockCardLayout;
      LinearLayout blockCardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blockCardLayout == null) {
        break missingId;
      }

      id = R.id.cardBlockPlaceholder;
      ImageView cardBlockPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardBlockPlaceholder == null) {
        break missingId;
      }

      FrameLayout rootCardView = (FrameLayout) rootView;

      return new BlockCardElevatedBinding((FrameLayout) rootView, blockCardLayout,
          cardBlockPlaceholder, rootCardView);
    }
    // Only a break reaches this line, so id still holds the ID whose lookup returned null; with
    // blockCardLayout present and the placeholder absent, the message names cardBlockPlaceholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
