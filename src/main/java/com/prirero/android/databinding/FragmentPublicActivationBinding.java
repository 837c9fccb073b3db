/*
 * Binds a ScrollView root holding a Button, three TextViews and three LinearLayout containers, so
 * callers can reach them through final fields. inflate creates the tree from a fixed layout
 * resource and optionally adds it to a parent before calling bind. bind can also be called
 * directly on a root inflated elsewhere. It resolves the seven children one by one in a set order
 * and stops at the first absent ID, which it reports in a NullPointerException. When every lookup
 * succeeds it returns a new instance holding the root and all seven views.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPublicActivationBinding {
  private final ScrollView rootView;

  public final Button button;

  public final TextView descriptionTextView;

  public final LinearLayout formContainer;

  public final LinearLayout headerContainer;

  public final TextView noticesHtml;

  public final LinearLayout prireRoPolicyContainer;

  public final TextView titleTextView;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentPublicActivationBinding(ScrollView rootView,
      Button button, TextView descriptionTextView,
      LinearLayout formContainer, LinearLayout headerContainer,
      TextView noticesHtml, LinearLayout prireRoPolicyContainer,
      TextView titleTextView) {
    this.rootView = rootView;
    this.button = button;
    this.descriptionTextView = descriptionTextView;
    this.formContainer = formContainer;
    this.headerContainer = headerContainer;
    this.noticesHtml = noticesHtml;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
    this.titleTextView = titleTextView;
  }

  public final ScrollView getRootView() {
    return rootView;
  }

  public static FragmentPublicActivationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPublicActivationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below rather than to the inflater, so passing
    // attachToParent as true with a null parent fails there.
    View root = inflater.inflate(2131624130, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPublicActivationBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Seven lookups run in order: button, description, form, header, notices, policy container,
    // title. Any break lands on the error path, and the id variable then still holds the ID that
    // failed.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.noticesHtml;
      // The cast only fails for a view of the wrong type; a missing view gives null and takes the
      // break below instead.
      TextView noticesHtml = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noticesHtml == null) {
        break missingId;
      }

      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type throws ClassCastException here after all
      // seven children were found.
      return new FragmentPublicActivationBinding((ScrollView) rootView, button, descriptionTextView,
          formContainer, headerContainer, noticesHtml, prireRoPolicyContainer, titleTextView);
    }
    // If both formContainer and titleTextView are absent, only the form container's resource name
    // appears in the message, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
