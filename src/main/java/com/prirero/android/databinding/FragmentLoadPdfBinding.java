/*
 * Takes an inflated or existing view tree and requires its root to contain a progress bar, which
 * it exposes together with the root. Both inflate overloads end in bind. bind returns the binding
 * or throws a NullPointerException that names the id it did not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;

/**
 * Binding for a FrameLayout root that holds a single progress bar.
 */
public final class FragmentLoadPdfBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Returns the FrameLayout root typed as View, the same object that getRootView returns.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  private FragmentLoadPdfBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public final FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the addView below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(2131624117, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so reaching the code after the block always means the progress
      // bar id was not found.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when the progress bar
      // was found.
      return new FragmentLoadPdfBinding((FrameLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
