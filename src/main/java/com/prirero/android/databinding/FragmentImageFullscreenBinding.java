/*
 * Builds a holder for a view tree whose FrameLayout root contains an image preview and a Toolbar,
 * and exposes those three views. Both inflate overloads end in bind. bind finds each child by id
 * and passes them to the private constructor, or throws an exception that names the first id it
 * could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import o.PreviewImageView;
import android.widget.FrameLayout;

public final class FragmentImageFullscreenBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewImageView imagePreview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Returns the same object as getRootView, typed as plain View for callers that need only a
   * generic root.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  private FragmentImageFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewImageView imagePreview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.toolbar = toolbar;
  }

  @NonNull
  public final FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use the parent's layout
    // params. Attaching happens just below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(2131624113, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the id that came back null. With
    // both views absent, the message names imagePreview, because it is checked first.
    missingId: {
      id = R.id.imagePreview;
      PreviewImageView imagePreview = (PreviewImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentImageFullscreenBinding((FrameLayout) rootView, imagePreview, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
