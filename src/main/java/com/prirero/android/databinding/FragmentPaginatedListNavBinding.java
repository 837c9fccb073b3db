/*
 * Wraps a ConstraintLayout-rooted view tree and keeps typed references to its RecyclerView,
 * progress bar, SwipeRefreshLayout and a nested NoDataPlaceholderBinding, so callers need not look
 * those children up again. Both inflate overloads build the tree from one fixed layout resource
 * and hand the root to bind. bind can also be called on its own with a root inflated elsewhere.
 * bind finds each child by ID in a fixed order and stops at the first one that is absent. All
 * fields are final and set once by the private constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirero.reraa17.R;


public final class FragmentPaginatedListNavBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView list;

  public final ProgressBar loadingProgressBar;

  public final NoDataPlaceholderBinding noDataLayout;

  public final SwipeRefreshLayout refreshLayout;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentPaginatedListNavBinding(ConstraintLayout rootView,
      RecyclerView list, ProgressBar loadingProgressBar,
      NoDataPlaceholderBinding noDataLayout,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.noDataLayout = noDataLayout;
    this.refreshLayout = refreshLayout;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static FragmentPaginatedListNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPaginatedListNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false, so it only shapes layout
    // parameters; attaching happens by hand below, so passing attachToParent as true with a null
    // parent fails at addView.
    View root = inflater.inflate(2131624128, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPaginatedListNavBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Every break jumps past the return to the error path after this block, so the return is
    // reached only when all four children were found.
    missingId: {
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      // This child is fetched as a plain View and then wrapped by NoDataPlaceholderBinding.bind,
      // which runs before refreshLayout is checked.
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      NoDataPlaceholderBinding binding_noDataLayout = NoDataPlaceholderBinding.bind(noDataLayout);

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even though
      // all four child lookups succeeded.
      return new FragmentPaginatedListNavBinding((ConstraintLayout) rootView, list, loadingProgressBar,
          binding_noDataLayout, refreshLayout);
    }
    // Only the first missing ID in lookup order is reported: if both list and refreshLayout are
    // absent, the message names list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
