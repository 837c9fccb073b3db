/*
 * Groups references to the views of a layout under a RelativeLayout root: a ViewPager, a
 * CirclePageIndicator, a ProgressBar, a ButtonContainer, a FrameLayout and a LinearLayout. inflate
 * builds the tree from a layout resource id, attaches it if asked, and calls bind, which finds six
 * children through ViewBinder.findChildViewById and builds the binding only when none is null. The
 * class exposes getRoot but does not implement ViewBinding, so it cannot be passed where that type
 * is expected.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.prirero.reraa17.R;
import com.viewpagerindicator.CirclePageIndicator;

import o.ButtonContainer;
import o.ViewBinder;

public final class FragmentCarouselNavBinding {
  private final RelativeLayout rootView;

  public final ButtonContainer buttonContainer;

  public final CirclePageIndicator circlesIndicator;

  public final FrameLayout containerWithSpinner;

  public final ProgressBar loadingProgressBar;

  public final ViewPager pager;

  public final LinearLayout toolbar;

  private FragmentCarouselNavBinding(RelativeLayout rootView, ButtonContainer buttonContainer,
      CirclePageIndicator circlesIndicator, FrameLayout containerWithSpinner,
      ProgressBar loadingProgressBar, ViewPager pager, LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.circlesIndicator = circlesIndicator;
    this.containerWithSpinner = containerWithSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static FragmentCarouselNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCarouselNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by hand below; here parent only supplies layout params.
    View root = inflater.inflate(2131624095, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCarouselNavBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id holds the id being looked up, so when a lookup returns null and the block is left, the
    // message names that view; for example, it names R.id.pager when the first four are found and
    // the pager is not.
    missingId: {
      id = R.id.button_container;
      // If the result is of a class other than the cast target, this throws ClassCastException
      // instead of the missing-view exception.
      ButtonContainer buttonContainer = (ButtonContainer) ViewBinder.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.circles_indicator;
      CirclePageIndicator circlesIndicator = (CirclePageIndicator) ViewBinder.findChildViewById(rootView, id);
      if (circlesIndicator == null) {
        break missingId;
      }

      id = R.id.container_with_spinner;
      FrameLayout containerWithSpinner = (FrameLayout) ViewBinder.findChildViewById(rootView, id);
      if (containerWithSpinner == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBinder.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBinder.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after all six children are found; a root that is not a
      // RelativeLayout fails with ClassCastException.
      return new FragmentCarouselNavBinding((RelativeLayout) rootView, buttonContainer,
          circlesIndicator, containerWithSpinner, loadingProgressBar, pager, toolbar);
    }
    // Reached only by a break, so id is the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
