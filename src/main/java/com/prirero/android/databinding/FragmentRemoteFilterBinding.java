/*
 * Binds a ConstraintLayout root with an ExpandableListView and a ProgressBar, and exposes the root
 * a second time as filtersCL. inflate creates the tree from a fixed layout resource, optionally
 * attaches it, and passes the root to bind. bind casts the root first, then looks up the two
 * children in order and throws on the first missing one. On success it returns an instance that
 * holds the root in both rootView and filtersCL.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirero.reraa17.R;


public final class FragmentRemoteFilterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, kept as a separate public field and not looked up by ID.
   */
  public final ConstraintLayout filtersCL;

  public final ExpandableListView filtersList;

  public final ProgressBar loadingProgressBar;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentRemoteFilterBinding(ConstraintLayout rootView,
      ConstraintLayout filtersCL, ExpandableListView filtersList,
      ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.filtersCL = filtersCL;
    this.filtersList = filtersList;
    this.loadingProgressBar = loadingProgressBar;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static FragmentRemoteFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(2131624132, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteFilterBinding bind(View rootView) {
    // Casting before any lookup means a root that is not a ConstraintLayout throws
    // ClassCastException first, even if both children are also missing.
    ConstraintLayout filtersCL = (ConstraintLayout) rootView;

    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Only two children are searched for; a missing filters list is reported ahead of a missing
    // progress bar.
    missingId: {
      id = R.id.filters_list;
      ExpandableListView filtersList = (ExpandableListView) ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once, already cast above, as filtersCL.
      return new FragmentRemoteFilterBinding((ConstraintLayout) rootView, filtersCL, filtersList,
          loadingProgressBar);
    }
    // The message carries the resource name of the ID from the failed lookup, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
