/*
 * Binds the activity_prirero layout, a FrameLayout root holding a fragment container, a
 * CoordinatorLayout, a ConstraintLayout and a watermark subtree. inflate builds the layout and
 * hands the root to bind. bind casts the root, looks up each child by id and wraps the watermark
 * child in a WatermarkBinding. A missing child ends bind with a NullPointerException naming its
 * id. Unlike most of the other bindings here, this class implements ViewBinding, so callers can
 * hold it through that interface.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_prirero. The root also serves as activityContainer, and the watermark child
 * is wrapped in its own nested binding.
 */
public final class ActivityPrireroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  @NonNull
  public final FragmentContainerView flBottomNavigation;

  @NonNull
  public final CoordinatorLayout inAppNotificationCoordinatorLayout;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  /**
   * Holds the nested binding that WatermarkBinding.bind returns for the watermark child, not the
   * raw view.
   */
  @NonNull
  public final WatermarkBinding watermark;

  @Override
  @NonNull
  public final View getRoot() {
    // Fulfils ViewBinding by returning the same FrameLayout as getRootView, typed as View.
    return getRootView();
  }

  private ActivityPrireroBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityContainer,
      @NonNull FragmentContainerView flBottomNavigation,
      @NonNull CoordinatorLayout inAppNotificationCoordinatorLayout,
      @NonNull ConstraintLayout mainConstraintLayout, @NonNull WatermarkBinding watermark) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.flBottomNavigation = flBottomNavigation;
    this.inAppNotificationCoordinatorLayout = inAppNotificationCoordinatorLayout;
    this.mainConstraintLayout = mainConstraintLayout;
    this.watermark = watermark;
  }

  @NonNull
  public final FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityPrireroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrireroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so bind receives the layout root and
    // not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_prirero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrireroBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a failed lookup breaks out with the missing view's id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when every child is present. activityContainer and rootView end up
      // as the same object.
      FrameLayout activityContainer = (FrameLayout) rootView;

      id = R.id.flBottomNavigation;
      FragmentContainerView flBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (flBottomNavigation == null) {
        break missingId;
      }

      id = R.id.inAppNotificationCoordinatorLayout;
      CoordinatorLayout inAppNotificationCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.main_constraint_layout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.watermark;
      // Fetched as a plain View and handed to WatermarkBinding.bind below. A missing watermark is
      // reported here by its id before that call runs.
      View watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }
      WatermarkBinding watermarkBinding = WatermarkBinding.bind(watermark);

      return new ActivityPrireroBinding((FrameLayout) rootView, activityContainer,
          flBottomNavigation, inAppNotificationCoordinatorLayout, mainConstraintLayout,
          watermarkBinding);
    }
    // Only the first missing id in lookup order appears in the message. For example, when
    // main_constraint_layout and watermark are both absent, only main_constraint_layout is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
