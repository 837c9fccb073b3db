/*
 * Builds a holder for a view tree rooted in a ScrollView and exposes thirteen of its children as
 * final fields: four ImageViews, six TextViews, a Button, a ProgressBar and a LinearLayout footer.
 * Both inflate overloads build the tree from a fixed layout resource and hand it to bind. bind
 * fetches every child by id through ChildViewFinder and casts it to its declared type, then passes
 * all of them to the private constructor in one call. If any lookup yields null, no binding is
 * built and an exception names that id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import common.ChildViewFinder;

public final class FragmentLandingPageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout activationListFooter;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView centerFooter;

  @NonNull
  public final ImageView defaultAppImage;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView leftFooter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView rightFooter;

  @NonNull
  public final ImageView scanIconImage;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView universalDescriptionTextView;

  @NonNull
  public final ImageView universalImage;

  /**
   * Returns the ScrollView root widened to View, the same object that getRootView returns.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  private FragmentLandingPageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout activationListFooter, @NonNull ImageView backgroundImage,
      @NonNull Button button, @NonNull TextView centerFooter, @NonNull ImageView defaultAppImage,
      @NonNull TextView descriptionTextView, @NonNull TextView leftFooter,
      @NonNull ProgressBar progressBar, @NonNull TextView rightFooter,
      @NonNull ImageView scanIconImage, @NonNull TextView titleTextView,
      @NonNull TextView universalDescriptionTextView, @NonNull ImageView universalImage) {
    this.rootView = rootView;
    this.activationListFooter = activationListFooter;
    this.backgroundImage = backgroundImage;
    this.button = button;
    this.centerFooter = centerFooter;
    this.defaultAppImage = defaultAppImage;
    this.descriptionTextView = descriptionTextView;
    this.leftFooter = leftFooter;
    this.progressBar = progressBar;
    this.rightFooter = rightFooter;
    this.scanIconImage = scanIconImage;
    this.titleTextView = titleTextView;
    this.universalDescriptionTextView = universalDescriptionTextView;
    this.universalImage = universalImage;
  }

  @NonNull
  public final ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the manual addView below means parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131624114, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandingPageBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Breaking out of the labeled block leaves id on the one
    // that returned null, and the code after the block turns that id into a resource name for the
    // exception.
    int id;
    missingId: {
      // Lookups run in the order of the fields. When several views are absent, only the first one
      // in this sequence is reported; for example, activationListFooter is reported before
      // backgroundImage.
      id = R.id.activationListFooter;
      // Each cast assumes that the view with this id has the declared class. A view of another
      // class throws ClassCastException here rather than the missing-id exception.
      LinearLayout activationListFooter = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (activationListFooter == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = (Button) ChildViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.center_footer;
      TextView centerFooter = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (centerFooter == null) {
        break missingId;
      }

      id = R.id.defaultAppImage;
      ImageView defaultAppImage = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (defaultAppImage == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.left_footer;
      TextView leftFooter = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (leftFooter == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ChildViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right_footer;
      TextView rightFooter = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (rightFooter == null) {
        break missingId;
      }

      id = R.id.scanIconImage;
      ImageView scanIconImage = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (scanIconImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.universalDescriptionTextView;
      TextView universalDescriptionTextView = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (universalDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.universalImage;
      ImageView universalImage = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (universalImage == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all thirteen children are found, so a root of
      // the wrong type shows up as a ClassCastException at this point.
      return new FragmentLandingPageBinding((ScrollView) rootView, activationListFooter,
          backgroundImage, button, centerFooter, defaultAppImage, descriptionTextView, leftFooter,
          progressBar, rightFooter, scanIconImage, titleTextView, universalDescriptionTextView,
          universalImage);
    }
    // getResourceName gives the package:type/entry form of the id. For example, when the button is
    // missing, the name ends in id/button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
