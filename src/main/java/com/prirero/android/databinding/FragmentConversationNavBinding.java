/*
 * Binds fragment_conversation_nav's views, including the RecyclerView list and a ReplyEditText, to
 * fields on one object. inflate creates the tree and passes it to bind. bind checks five child ids
 * in turn and builds the binding only when all of them are present; otherwise it throws, naming
 * the first id it missed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import o.ReplyEditText;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_conversation_nav. The root is a LinearLayout, and every field is
 * non-null once bind() returns.
 */
public final class FragmentConversationNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReplyEditText actionEditText;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View marginSpacer;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Private so that instances come only from bind; it stores the views as given, without checks.
   */
  private FragmentConversationNavBinding(@NonNull LinearLayout rootView,
      @NonNull ReplyEditText actionEditText, @NonNull LinearLayout buttonContainer,
      @NonNull RecyclerView list, @NonNull View marginSpacer,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.buttonContainer = buttonContainer;
    this.list = list;
    this.marginSpacer = marginSpacer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout parameters. parent must be
    // non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_conversation_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationNavBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // The checks run in field order. If button_container and toolbar are both missing, the message
    // names button_container, the earlier of the two.
    missingId: {
      id = R.id.action_edit_text;
      // The declared type is ReplyEditText, so a view with this id of another class fails the
      // implicit cast with ClassCastException.
      ReplyEditText actionEditText = ViewBindings.findChildViewById(rootView, id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      View marginSpacer = ViewBindings.findChildViewById(rootView, id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentConversationNavBinding((LinearLayout) rootView, actionEditText,
          buttonContainer, list, marginSpacer, toolbar);
    }
    // getResourceName converts the id left by the break into a readable package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
