/*
 * Holds the no_data_placeholder layout's LinearLayout root and its title, built by bind from an
 * already inflated view.
 */
package com.prirero.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirero.reraa17.R;

/**
 * Binding for no_data_placeholder: the title a list shows when it has nothing to show.
 */
public final class NoDataPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noDataTitle;

  private NoDataPlaceholderBinding(@NonNull LinearLayout rootView, @NonNull TextView noDataTitle) {
    this.rootView = rootView;
    this.noDataTitle = noDataTitle;
  }

  /**
   * Returns the LinearLayout root as the ViewBinding root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoDataPlaceholderBinding bind(@NonNull View rootView) {
    // The id is kept in a local so the error can name the resource when no_data_title is missing.
    int id = R.id.no_data_title;
    TextView noDataTitle = ViewBindings.findChildViewById(rootView, id);
    if (noDataTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root view must be a LinearLayout, or the cast throws.
    return new NoDataPlaceholderBinding((LinearLayout) rootView, noDataTitle);
  }
}
