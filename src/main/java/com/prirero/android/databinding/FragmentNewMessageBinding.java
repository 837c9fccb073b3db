/*
 * Binds a ScrollView-rooted layout to two editable text views, a ReplyEditText and a
 * PrireRoEditText, plus the root itself as newMessageSV. Either inflate overload builds the tree
 * and passes it to bind. bind finds the two children by ID and then reuses the root. Any missing
 * child ends in NullPointerException naming its resource ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.android.ui.views.PrireRoEditText;
import com.prirero.reraa17.R;

import shared.ReplyEditText;
import shared.ViewFinder;

public final class FragmentNewMessageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ReplyEditText actionEditText;

  @NonNull
  public final PrireRoEditText autocompleteContainer;

  /**
   * Same object as the private rootView; bind fills both from casts of the one root.
   */
  @NonNull
  public final ScrollView newMessageSV;

  private FragmentNewMessageBinding(@NonNull ScrollView rootView,
      @NonNull ReplyEditText actionEditText, @NonNull PrireRoEditText autocompleteContainer,
      @NonNull ScrollView newMessageSV) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.autocompleteContainer = autocompleteContainer;
    this.newMessageSV = newMessageSV;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated ScrollView itself. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131624124, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups use the shared ViewFinder helper; only a null result is treated as missing. A view
      // of another class under this ID throws ClassCastException instead.
      id = R.id.action_edit_text;
      ReplyEditText actionEditText = (ReplyEditText) ViewFinder.findChildViewById(rootView, id);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.autocompleteContainer;
      PrireRoEditText autocompleteContainer =
          (PrireRoEditText) ViewFinder.findChildViewById(rootView, id);
      if (autocompleteContainer == null) {
        break missingId;
      }

      // Cast after both lookups, so a root that is not a ScrollView throws ClassCastException only
      // when both children exist.
      ScrollView newMessageSV = (ScrollView) rootView;

      return new FragmentNewMessageBinding((ScrollView) rootView, actionEditText,
          autocompleteContainer, newMessageSV);
    }
    // id holds whichever of the two lookups returned null. Since autocompleteContainer is searched
    // second, it is reported only when action_edit_text was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
