/*
 * Binds the views of the fragment_conversation_details_nav layout to typed fields under a
 * ScrollView root. inflate builds the view tree, adds it to a parent when asked, and hands it to
 * bind. bind looks up each required child by id and either returns a binding with every field set
 * or throws, naming the first id it could not find. Callers then reach the widgets through the
 * public fields and the whole tree through getRoot.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.android.ui.views.PrireRoEditText;
import com.prirero.reraa17.R;

import android.widget.Button;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding always refers to the
 * view objects it was bound to.
 */
public final class FragmentConversationDetailsNavBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrireRoEditText addParticipant;

  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final Button leave;

  @NonNull
  public final TextView membersCount;

  @NonNull
  public final TextView membersLabel;

  @NonNull
  public final LinearLayout participantsContainer;

  @NonNull
  public final PrireRoEditText rename;

  /**
   * Private so that bind is the only way to build an instance; it does no checks and relies on
   * bind having found every view.
   */
  private FragmentConversationDetailsNavBinding(@NonNull ScrollView rootView,
      @NonNull PrireRoEditText addParticipant, @NonNull View div1, @NonNull View div2,
      @NonNull Button leave, @NonNull TextView membersCount, @NonNull TextView membersLabel,
      @NonNull LinearLayout participantsContainer, @NonNull PrireRoEditText rename) {
    this.rootView = rootView;
    this.addParticipant = addParticipant;
    this.div1 = div1;
    this.div2 = div2;
    this.leave = leave;
    this.membersCount = membersCount;
    this.membersLabel = membersLabel;
    this.participantsContainer = participantsContainer;
    this.rename = rename;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters; the root is
    // then added by hand when attachToParent is true. parent must be non-null in that case because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_conversation_details_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationDetailsNavBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // Views are searched in a fixed order, so when several are absent the error names the first
    // one checked: with both leave and rename gone, the message reports leave.
    missingId: {
      id = R.id.addParticipant;
      // findChildViewById is generic, so a view with this id but of another class fails here with
      // ClassCastException rather than taking the missing-id path.
      PrireRoEditText addParticipant = ViewBindings.findChildViewById(rootView, id);
      if (addParticipant == null) {
        break missingId;
      }

      id = R.id.div_1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div_2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.leave;
      Button leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.membersCount;
      TextView membersCount = ViewBindings.findChildViewById(rootView, id);
      if (membersCount == null) {
        break missingId;
      }

      id = R.id.membersLabel;
      TextView membersLabel = ViewBindings.findChildViewById(rootView, id);
      if (membersLabel == null) {
        break missingId;
      }

      id = R.id.participantsContainer;
      LinearLayout participantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantsContainer == null) {
        break missingId;
      }

      id = R.id.rename;
      PrireRoEditText rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new FragmentConversationDetailsNavBinding((ScrollView) rootView, addParticipant, div1,
          div2, leave, membersCount, membersLabel, participantsContainer, rename);
    }
    // Reached only through a break; getResourceName turns the int id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
