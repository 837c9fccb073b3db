/*
 * Binds the header_filters layout, a LinearLayout root holding a LinearLayout and a
 * HorizontalScrollView that bind finds by id. A third field, headerFiltersContainer, is the root
 * itself, so it and getRoot return the same view. inflate creates the tree and passes it to bind,
 * which throws on the first of the two ids it does not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class HeaderFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerFilterLayout;

  @NonNull
  public final HorizontalScrollView headerFilterScrollView;

  /**
   * Not looked up: bind assigns the root cast to LinearLayout, so it can never differ from
   * rootView.
   */
  @NonNull
  public final LinearLayout headerFiltersContainer;

  private HeaderFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerFilterLayout,
      @NonNull HorizontalScrollView headerFilterScrollView,
      @NonNull LinearLayout headerFiltersContainer) {
    this.rootView = rootView;
    this.headerFilterLayout = headerFilterLayout;
    this.headerFilterScrollView = headerFilterScrollView;
    this.headerFiltersContainer = headerFiltersContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView; the inflater still uses a given
   * parent to build the root's layout params.
   */
  @NonNull
  public static HeaderFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFiltersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // header_filter_layout is checked first; if it and header_filter_scroll_view are both absent,
    // only header_filter_layout is named.
    missingId: {
      id = R.id.header_filter_layout;
      LinearLayout headerFilterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerFilterLayout == null) {
        break missingId;
      }

      id = R.id.header_filter_scroll_view;
      // Found as a HorizontalScrollView; a view of another class under this id throws
      // ClassCastException.
      HorizontalScrollView headerFilterScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (headerFilterScrollView == null) {
        break missingId;
      }

      // Taken after both lookups, so id needs no new value here. If the root is not a
      // LinearLayout, this cast throws ClassCastException before the binding is built.
      LinearLayout headerFiltersContainer = (LinearLayout) rootView;

      return new HeaderFiltersBinding((LinearLayout) rootView, headerFilterLayout,
          headerFilterScrollView, headerFiltersContainer);
    }
    // Reachable only through a break, so id is whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
