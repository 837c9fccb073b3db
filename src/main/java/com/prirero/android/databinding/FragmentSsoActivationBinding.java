/*
 * Gives typed access to a ScrollView-rooted layout with a button, three text views and two
 * LinearLayout containers. inflate builds the tree from a fixed layout resource and hands it to
 * bind. bind looks up each child in turn and creates the binding only when all six are found. The
 * instance then just holds those references.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSsoActivationBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView noticesHtml;

  @NonNull
  public final LinearLayout prireRoPolicyContainer;

  @NonNull
  public final TextView title;

  /**
   * Same ScrollView as getRootLayout, typed as View.
   */
  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  private FragmentSsoActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextView description, @NonNull LinearLayout formContainer,
      @NonNull TextView noticesHtml, @NonNull LinearLayout prireRoPolicyContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.formContainer = formContainer;
    this.noticesHtml = noticesHtml;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
    this.title = title;
  }

  @NonNull
  public final ScrollView getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentSsoActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsoActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater. parent may be null only
    // when the flag is false, since addView on a null parent throws.
    View root = inflater.inflate(2131624144, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsoActivationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still holds the id that was not found. Lookups
    // run in a fixed order, so if both button and title are absent, the message names button.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.noticesHtml;
      TextView noticesHtml = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticesHtml == null) {
        break missingId;
      }

      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when rootView is not a ScrollView, even if all six
      // children were found.
      return new FragmentSsoActivationBinding((ScrollView) rootView, button, description,
          formContainer, noticesHtml, prireRoPolicyContainer, title);
    }
    // getResourceName converts the int id to its full resource name for the message, which is
    // raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
