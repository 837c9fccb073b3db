/*
 * Gives typed access to a RelativeLayout-rooted layout with six required children, two of them
 * custom view types. inflate builds the tree from a fixed layout resource and passes it to bind.
 * bind finds every child or throws with the resource name of the first one missing. Once built,
 * the binding only holds those references and does no further lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import o.ProgressBarView;
import o.FitToScreenImageView;

public final class FragmentSyncBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBarView activationHorizontalProgress;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final FitToScreenImageView splash;

  @NonNull
  public final ImageView sponsors;

  @NonNull
  public final TextView textLoading;

  /**
   * Returns the RelativeLayout root, widened to View.
   */
  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  private FragmentSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBarView activationHorizontalProgress,
      @NonNull LinearLayout loadingView, @NonNull ProgressBar progressLoading,
      @NonNull FitToScreenImageView splash, @NonNull ImageView sponsors, @NonNull TextView textLoading) {
    this.rootView = rootView;
    this.activationHorizontalProgress = activationHorizontalProgress;
    this.loadingView = loadingView;
    this.progressLoading = progressLoading;
    this.splash = splash;
    this.sponsors = sponsors;
    this.textLoading = textLoading;
  }

  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout parameters. When
    // attachToParent is true, addView attaches the root afterwards, and a null parent then throws.
    View root = inflater.inflate(2131624145, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id first and leaves the block on null, so after a break id names the view
    // not found. With loading_view and sponsors both absent, the message names loading_view,
    // because it is checked earlier and sponsors is never looked up.
    missingId: {
      id = R.id.activation_horizontal_progress;
      // The cast is to ProgressBarView. A view with this id of any other class throws
      // ClassCastException rather than the missing-view error.
      ProgressBarView activationHorizontalProgress =
          (ProgressBarView) ViewBindings.findChildViewById(rootView, id);
      if (activationHorizontalProgress == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.splash;
      // As with the progress view, an existing view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      FitToScreenImageView splash = (FitToScreenImageView) ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.sponsors;
      ImageView sponsors = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sponsors == null) {
        break missingId;
      }

      id = R.id.text_loading;
      TextView textLoading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException when the bound view is not a
      // RelativeLayout, after all child lookups have already succeeded.
      return new FragmentSyncBinding((RelativeLayout) rootView, activationHorizontalProgress,
          loadingView, progressLoading, splash, sponsors, textLoading);
    }
    // Turns the int id into its resource name so the message shows a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
