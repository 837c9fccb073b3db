/*
 * Binds the sessions navigation layout. Its LinearLayout root holds a toolbar, a button container,
 * a container with a spinner, a TitlePageIndicator, a loading ProgressBar and a ViewPager of
 * sessions. inflate loads the layout and passes the root to bind, which finds the six children in
 * a fixed order and builds the binding only when all are present. On the first absent child it
 * throws NullPointerException naming that child's resource, so every instance holds non-null
 * references.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prirero.android.ui.views.agenda.TitlePageIndicator;
import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSessionsNavBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FrameLayout containerWithSpinner;

  @NonNull
  public final TitlePageIndicator indicator;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ViewPager sessionsPager;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private, so only bind creates instances, after every view argument has passed its null check.
   */
  private FragmentSessionsNavBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull FrameLayout containerWithSpinner,
      @NonNull TitlePageIndicator indicator, @NonNull ProgressBar loadingProgressBar,
      @NonNull ViewPager sessionsPager, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.containerWithSpinner = containerWithSpinner;
    this.indicator = indicator;
    this.loadingProgressBar = loadingProgressBar;
    this.sessionsPager = sessionsPager;
    this.toolbar = toolbar;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionsNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionsNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root itself is returned. A true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(2131624140, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionsNavBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the error can name the first missing view.
    int id;
    // Each break leaves this block with id set to the failed lookup, skipping the return.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.container_with_spinner;
      FrameLayout containerWithSpinner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerWithSpinner == null) {
        break missingId;
      }

      id = R.id.indicator;
      // A null result passes the cast, but a view of another type under this ID throws
      // ClassCastException here.
      TitlePageIndicator indicator = (TitlePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.sessions_pager;
      ViewPager sessionsPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (sessionsPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after all six children were found.
      return new FragmentSessionsNavBinding((LinearLayout) rootView, buttonContainer,
          containerWithSpinner, indicator, loadingProgressBar, sessionsPager, toolbar);
    }
    // Example: if only toolbar is missing, five lookups pass and id remains R.id.toolbar, so the
    // message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
