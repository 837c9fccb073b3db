/*
 * Holds typed references to the views of a RelativeLayout-rooted screen: an app bar with a
 * collapsing toolbar layout, a chart frame, a progress bar, a question area, a voting list and a
 * waiting panel with its image, title and button. inflate builds the tree from a fixed layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind resolves all
 * thirteen children in a fixed order and throws on the first that is missing. Otherwise it calls
 * the private constructor, which stores each view in a final field.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPushVoteBinding {
  /**
   * The same object that bind received, cast to RelativeLayout; getRoot and getRootView both
   * return it.
   */
  private final RelativeLayout rootView;

  public final AppBarLayout appbar;

  public final FrameLayout chart;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ProgressBar progress;

  public final TextView questionHint;

  public final LinearLayout questionLayout;

  /**
   * Typed only as View because bind applies no cast for this ID, so a view of any class under that
   * ID is accepted.
   */
  public final View questionSeparator;

  public final TextView questionText;

  public final RelativeLayout rlWaiting;

  public final RecyclerView votingList;

  public final Button votingWaitingButton;

  public final ImageView votingWaitingImage;

  public final TextView votingWaitingTitle;

  /**
   * Delegates to getRootView, so both accessors return the same RelativeLayout instance.
   */
  public final View getRoot() {
    return getRootView();
  }

  private FragmentPushVoteBinding(RelativeLayout rootView,
      AppBarLayout appbar, FrameLayout chart,
      CollapsingToolbarLayout collapsingLayout, ProgressBar progress,
      TextView questionHint, LinearLayout questionLayout,
      View questionSeparator, TextView questionText,
      RelativeLayout rlWaiting, RecyclerView votingList,
      Button votingWaitingButton, ImageView votingWaitingImage,
      TextView votingWaitingTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.chart = chart;
    this.collapsingLayout = collapsingLayout;
    this.progress = progress;
    this.questionHint = questionHint;
    this.questionLayout = questionLayout;
    this.questionSeparator = questionSeparator;
    this.questionText = questionText;
    this.rlWaiting = rlWaiting;
    this.votingList = votingList;
    this.votingWaitingButton = votingWaitingButton;
    this.votingWaitingImage = votingWaitingImage;
    this.votingWaitingTitle = votingWaitingTitle;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static FragmentPushVoteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPushVoteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used by the inflater only for layout parameters; it is attached by hand below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131624131, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPushVoteBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Thirteen lookups run from appbar to votingWaitingTitle; a single null anywhere breaks to the
    // error path. The views found before the failure are then dropped, because no partial binding
    // is built.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.chart;
      FrameLayout chart = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      // A view with this ID that is not a CollapsingToolbarLayout throws ClassCastException rather
      // than the missing-view NullPointerException.
      CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.questionHint;
      TextView questionHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionHint == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      LinearLayout questionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionSeparator;
      // Unlike its siblings, this result is kept uncast, so only its absence can fail this step.
      View questionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (questionSeparator == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.rlWaiting;
      // rlWaiting is a RelativeLayout child, separate from the RelativeLayout root, and needs its
      // own lookup.
      RelativeLayout rlWaiting = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlWaiting == null) {
        break missingId;
      }

      id = R.id.votingList;
      RecyclerView votingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (votingList == null) {
        break missingId;
      }

      id = R.id.votingWaitingButton;
      Button votingWaitingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (votingWaitingButton == null) {
        break missingId;
      }

      id = R.id.votingWaitingImage;
      ImageView votingWaitingImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (votingWaitingImage == null) {
        break missingId;
      }

      id = R.id.votingWaitingTitle;
      TextView votingWaitingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (votingWaitingTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type fails after all
      // thirteen children were already found.
      return new FragmentPushVoteBinding((RelativeLayout) rootView, appbar, chart,
          collapsingLayout, progress, questionHint, questionLayout, questionSeparator, questionText,
          rlWaiting, votingList, votingWaitingButton, votingWaitingImage, votingWaitingTitle);
    }
    // Lookup order sets what the message names: with both chart and votingList absent, the chart
    // ID is reported because it is checked second and votingList tenth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
