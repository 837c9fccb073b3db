/*
 * Binds the fragment_voting layout, exposing the select_answer_text text view and a LinearLayout
 * with id vote_button_container under a LinearLayout root. inflate builds the tree and hands it to
 * bind. bind requires both ids, in that order, and throws NullPointerException naming the first
 * one it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectAnswerText;

  @NonNull
  public final LinearLayout voteButtonContainer;

  /**
   * Private, so every instance passes through both of bind's null checks first.
   */
  private FragmentVotingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectAnswerText, @NonNull LinearLayout voteButtonContainer) {
    this.rootView = rootView;
    this.selectAnswerText = selectAnswerText;
    this.voteButtonContainer = voteButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVotingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; the root is inflated unattached and then added,
   * so bind gets the layout root either way.
   */
  @NonNull
  public static FragmentVotingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVotingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.select_answer_text;
      // findChildViewById returns null when no child has this id, which sends control to the error
      // below with id still set to select_answer_text.
      TextView selectAnswerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectAnswerText == null) {
        break missingId;
      }

      id = R.id.vote_button_container;
      // A view with this id that is not a LinearLayout throws ClassCastException at this cast, not
      // the missing-view error.
      LinearLayout voteButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (voteButtonContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentVotingBinding((LinearLayout) rootView, selectAnswerText,
          voteButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
