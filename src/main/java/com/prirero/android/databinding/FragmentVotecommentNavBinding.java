/*
 * Binds the fragment_votecomment_nav layout: two FrameLayouts, comment and vote, found by id under
 * a LinearLayout root. The root is exposed twice, through getRoot and as the
 * fragmentVotecommentNav field, which bind sets to the root itself rather than finding it by id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentVotecommentNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout comment;

  /**
   * The same object as rootView; it is public where rootView is not, and it is never a separate
   * child view.
   */
  @NonNull
  public final LinearLayout fragmentVotecommentNav;

  @NonNull
  public final FrameLayout vote;

  private FragmentVotecommentNavBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout comment, @NonNull LinearLayout fragmentVotecommentNav,
      @NonNull FrameLayout vote) {
    this.rootView = rootView;
    this.comment = comment;
    this.fragmentVotecommentNav = fragmentVotecommentNav;
    this.vote = vote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVotecommentNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVotecommentNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_votecomment_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVotecommentNavBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.comment;
      FrameLayout comment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, so this step cannot break the block
      // and id keeps its value. If the root is not a LinearLayout, this cast throws
      // ClassCastException before vote is checked.
      LinearLayout fragmentVotecommentNav = (LinearLayout) rootView;

      // id is set before the lookup, so a missing vote view is named correctly even though the
      // step above assigned no id.
      id = R.id.vote;
      FrameLayout vote = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vote == null) {
        break missingId;
      }

      // rootView and fragmentVotecommentNav are passed as the same reference.
      return new FragmentVotecommentNavBinding((LinearLayout) rootView, comment,
          fragmentVotecommentNav, vote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
