/*
 * Builds a holder for a list view tree whose root is a SwipeRefreshLayout. It exposes a
 * RecyclerView, a FastScrollerView, a loading ProgressBar, a FrameLayout toolbar, a LinearLayout
 * of buttons and a nested HeaderFiltersBinding for the header subtree. bind looks up each child by
 * id with ViewBindings and binds the header subtree through HeaderFiltersBinding.bind. It then
 * passes everything to the private constructor, and any id that is not found aborts with an
 * exception naming it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.reraa17.R;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import core.FastScrollerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FragmentListNavBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FastScrollerView fastScroller;

  /**
   * This nested binding is built from the view found under header_filters_container, not a raw
   * view.
   */
  @NonNull
  public final HeaderFiltersBinding headerFiltersContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Holds the same object as rootView, since bind fills both from one cast of the root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  private FragmentListNavBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull FastScrollerView fastScroller,
      @NonNull HeaderFiltersBinding headerFiltersContainer, @NonNull RecyclerView list,
      @NonNull ProgressBar loadingProgressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.fastScroller = fastScroller;
    this.headerFiltersContainer = headerFiltersContainer;
    this.list = list;
    this.loadingProgressBar = loadingProgressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public final SwipeRefreshLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater use its layout params; addView below
    // then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131624115, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.fast_scroller;
      FastScrollerView fastScroller = (FastScrollerView) ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      // The header is fetched as a plain View because HeaderFiltersBinding.bind resolves its own
      // children. Anything that call throws propagates before the list is looked up.
      id = R.id.header_filters_container;
      View headerFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerFiltersContainer == null) {
        break missingId;
      }
      HeaderFiltersBinding binding_headerFiltersContainer = HeaderFiltersBinding.bind(headerFiltersContainer);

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

      // The root cast runs before the toolbar lookup, so a root of another type throws
      // ClassCastException even when the toolbar is also absent.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar;
      FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentListNavBinding((SwipeRefreshLayout) rootView, buttonContainer, fastScroller,
          binding_headerFiltersContainer, list, loadingProgressBar, swipeRefreshLayout, toolbar);
    }
    // id still holds the last id assigned before the break, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
