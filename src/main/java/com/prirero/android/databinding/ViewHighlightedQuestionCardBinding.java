/*
 * Binds the highlighted question card. `bind` finds six required children under a ConstraintLayout
 * root, among them a constraint Barrier, and keeps them in public fields. `inflate` creates the
 * layout and passes it to `bind`, so both paths run the same lookups and fail the same way when a
 * view is missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.reraa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBindings;

public final class ViewHighlightedQuestionCardBinding {
  private final ConstraintLayout rootView;

  public final TextView answeringNowText;

  public final ImageButton expand;

  public final ImageView participantImage;

  public final Barrier participantImageAndNameBarrier;

  public final TextView participantName;

  public final TextView questionText;

  private ViewHighlightedQuestionCardBinding(ConstraintLayout rootView,
      TextView answeringNowText, ImageButton expand,
      ImageView participantImage, Barrier participantImageAndNameBarrier,
      TextView participantName, TextView questionText) {
    this.rootView = rootView;
    this.answeringNowText = answeringNowText;
    this.expand = expand;
    this.participantImage = participantImage;
    this.participantImageAndNameBarrier = participantImageAndNameBarrier;
    this.participantName = participantName;
    this.questionText = questionText;
  }

  public final View getRoot() {
    return getRootView();
  }

  public final ConstraintLayout getRootView() {
    return this.rootView;
  }

  public static ViewHighlightedQuestionCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHighlightedQuestionCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; with `attachToParent` true, a null parent makes `addView` throw.
    View root = inflater.inflate(2131624430, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in field order. Because `id` keeps the last one tried, the exception names the
   * first missing view and the views after it are not searched.
   */
  public static ViewHighlightedQuestionCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.answering_now_text;
      TextView answeringNowText = ViewBindings.findChildViewById(rootView, id);
      if (answeringNowText == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.participant_image;
      ImageView participantImage = ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_image_and_name_barrier;
      Barrier participantImageAndNameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (participantImageAndNameBarrier == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ViewHighlightedQuestionCardBinding((ConstraintLayout) rootView, answeringNowText,
          expand, participantImage, participantImageAndNameBarrier, participantName, questionText);
    }
    // The message carries the full resource name of the missing id, in the package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
