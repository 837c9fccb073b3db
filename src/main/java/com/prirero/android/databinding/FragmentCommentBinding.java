/*
 * Holds references to the views of a layout under a ScrollView root: an EditText, a Button, a
 * SwitchCompat, a LinearLayout and four TextViews. inflate builds the view tree from a layout
 * resource id and hands it to bind. bind looks up the eight children in order and returns a
 * binding only when all are present; otherwise it throws, naming the first missing one.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirero.reraa17.R;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCommentBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button buttonSendQuestion;

  public final EditText editQuestion;

  public final TextView errorMessage;

  public final TextView labelTo;

  public final TextView replier;

  public final LinearLayout replierContainer;

  public final TextView textAnonymous;

  public final SwitchCompat toggleAnonymous;

  /**
   * Private: callers get instances only from bind or inflate, after every view is checked.
   */
  private FragmentCommentBinding(ScrollView rootView, Button buttonSendQuestion,
      EditText editQuestion, TextView errorMessage, TextView labelTo, TextView replier,
      LinearLayout replierContainer, TextView textAnonymous, SwitchCompat toggleAnonymous) {
    this.rootView = rootView;
    this.buttonSendQuestion = buttonSendQuestion;
    this.editQuestion = editQuestion;
    this.errorMessage = errorMessage;
    this.labelTo = labelTo;
    this.replier = replier;
    this.replierContainer = replierContainer;
    this.textAnonymous = textAnonymous;
    this.toggleAnonymous = toggleAnonymous;
  }

  /**
   * Returns the ScrollView root as a plain View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final ScrollView getRootLayout() {
    return rootView;
  }

  public static FragmentCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that attaching happens below, and only when asked.
    View root = inflater.inflate(2131624097, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is set before its lookup, so the message below names the first absent view; a tree
    // with everything but toggle_anonymous passes all other checks and reports toggle_anonymous.
    missingId: {
      id = R.id.button_send_question;
      Button buttonSendQuestion = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonSendQuestion == null) {
        break missingId;
      }

      id = R.id.edit_question;
      EditText editQuestion = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editQuestion == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.label_to;
      TextView labelTo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTo == null) {
        break missingId;
      }

      id = R.id.replier;
      TextView replier = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replier == null) {
        break missingId;
      }

      id = R.id.replier_container;
      LinearLayout replierContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (replierContainer == null) {
        break missingId;
      }

      id = R.id.text_anonymous;
      TextView textAnonymous = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAnonymous == null) {
        break missingId;
      }

      id = R.id.toggle_anonymous;
      // SwitchCompat is the cast type, so a plain android.widget.Switch with this id throws
      // ClassCastException.
      SwitchCompat toggleAnonymous = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (toggleAnonymous == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type is detected only after all eight
      // children were found.
      return new FragmentCommentBinding((ScrollView) rootView, buttonSendQuestion, editQuestion,
          errorMessage, labelTo, replier, replierContainer, textAnonymous, toggleAnonymous);
    }
    // getResourceName maps the id to its package:type/name form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
