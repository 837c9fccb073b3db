/*
 * Holds the views of one inflated layout, rooted in a FrameLayout, in final fields so callers can
 * reach them without repeated lookups. Either inflate method builds the view tree and passes its
 * root to bind. bind resolves four children by id and calls the private constructor only when
 * every one is found. A missing child ends bind with a NullPointerException that names its id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAgendaListBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  public final FrameLayout containerWithPlaceholder;

  public final TextView noDataDescription;

  public final ImageView noDataImage;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  private FragmentAgendaListBinding(FrameLayout rootView,
      FrameLayout containerWithPlaceholder, TextView noDataDescription,
      ImageView noDataImage, ProgressBar progressBar,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerWithPlaceholder = containerWithPlaceholder;
    this.noDataDescription = noDataDescription;
    this.noDataImage = noDataImage;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static FragmentAgendaListBinding inflate(LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no LayoutParams for the root element, and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  public static FragmentAgendaListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Layout resource of the agenda list fragment
    View root = inflater.inflate(2131624086, parent, false);
    // The real parent is passed to inflate with false, so the parent supplies LayoutParams while
    // the add happens here. Passing true with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAgendaListBinding bind(View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-view error.
      FrameLayout containerWithPlaceholder = (FrameLayout) rootView;

      id = R.id.noDataDescription;
      TextView noDataDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataDescription == null) {
        break missingId;
      }

      id = R.id.noDataImage;
      ImageView noDataImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAgendaListBinding((FrameLayout) rootView, containerWithPlaceholder,
          noDataDescription, noDataImage, progressBar, recyclerView);
    }
    // Reached only through a break, with id still holding the failing lookup. If noDataImage is
    // absent, the message ends with its full resource name, of the form package:id/noDataImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
