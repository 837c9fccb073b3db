/*
 * Holds typed references to the views of one inflated layout whose root is a CoordinatorLayout, so
 * callers reach each view through a field instead of looking it up. inflate builds the view tree
 * from a layout resource id, adds it to the parent if asked, and passes it to bind. bind looks up
 * each required child by id, casts it to its expected class, and calls the private constructor
 * only when every lookup succeeded. All fields are final and set once, and blocksCoordinatorLayout
 * is the same object as the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.reraa17.R;

import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBlocksListNavBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final CoordinatorLayout blocksCoordinatorLayout;

  public final Toolbar blocksToolbar;

  public final TextView btnNewBlocks;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ImageView headerImage;

  public final Button postButton;

  public final ImageView profilePicture;

  public final RecyclerView rvBlocks;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final LinearLayout writeAPostContainer;

  public final FloatingActionButton writeAPostFab;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentBlocksListNavBinding(CoordinatorLayout rootView, AppBarLayout appbar,
      CoordinatorLayout blocksCoordinatorLayout, Toolbar blocksToolbar, TextView btnNewBlocks,
      CollapsingToolbarLayout collapsingLayout, ImageView headerImage, Button postButton,
      ImageView profilePicture, RecyclerView rvBlocks, SwipeRefreshLayout swipeRefreshLayout,
      LinearLayout writeAPostContainer, FloatingActionButton writeAPostFab) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.blocksCoordinatorLayout = blocksCoordinatorLayout;
    this.blocksToolbar = blocksToolbar;
    this.btnNewBlocks = btnNewBlocks;
    this.collapsingLayout = collapsingLayout;
    this.headerImage = headerImage;
    this.postButton = postButton;
    this.profilePicture = profilePicture;
    this.rvBlocks = rvBlocks;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.writeAPostContainer = writeAPostContainer;
    this.writeAPostFab = writeAPostFab;
  }

  /**
   * Returns the same object as getRootLayout, widened to View as ViewBinding requires.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is not
    // attached; the caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // False is passed even when attaching, so the inflater uses parent only to build layout
    // params; attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(2131624091, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws only after the root is already inside
    // parent.
    return bind(root);
  }

  public static FragmentBlocksListNavBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on leaving the block id still names the view
    // that was not found; for example, if appbar and blocks_toolbar are found but btnNewBlocks is
    // not, the message carries the resource name of R.id.btnNewBlocks.
    missingId: {
      id = R.id.appbar;
      // A view found under this id but of another class throws ClassCastException rather than the
      // missing-view exception.
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Not looked up: this field is the root itself, so a root that is not a CoordinatorLayout
      // throws ClassCastException here, but only once appbar has been found.
      CoordinatorLayout blocksCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.blocks_toolbar;
      Toolbar blocksToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (blocksToolbar == null) {
        break missingId;
      }

      id = R.id.btnNewBlocks;
      TextView btnNewBlocks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnNewBlocks == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.postButton;
      Button postButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.rvBlocks;
      RecyclerView rvBlocks = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvBlocks == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.write_a_post_container;
      LinearLayout writeAPostContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (writeAPostContainer == null) {
        break missingId;
      }

      id = R.id.write_a_post_fab;
      FloatingActionButton writeAPostFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (writeAPostFab == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root is cast again and passed
      // both as rootView and as blocksCoordinatorLayout.
      return new FragmentBlocksListNavBinding((CoordinatorLayout) rootView, appbar,
          blocksCoordinatorLayout, blocksToolbar, btnNewBlocks, collapsingLayout, headerImage,
          postButton, profilePicture, rvBlocks, swipeRefreshLayout, writeAPostContainer,
          writeAPostFab);
    }
    // getResourceName gives the full package:type/name form of the id and throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
