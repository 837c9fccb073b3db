/*
 * Holds the icon and text views of one autocomplete_row so callers can set them without repeated
 * lookups. inflate builds the row and passes its root to bind. bind looks up icon, then text, and
 * returns a binding only when both exist. Otherwise it throws NullPointerException naming the
 * first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for autocomplete_row, a LinearLayout root holding an icon and a text view.
 */
public final class AutocompleteRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private AutocompleteRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public final View getRoot() {
    // Returns the LinearLayout root as a plain View.
    return getRootView();
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the row's own root; attaching then happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.autocomplete_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a failed lookup breaks out with the missing view's id.
    int id;
    // If both icon and text are missing, only icon is named, because the block exits at the first
    // failed lookup.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // once both children are found.
      return new AutocompleteRowBinding((LinearLayout) rootView, icon, text);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


@NonNull
public final LinearLayout getRootView()
{
        return rootView;
        }
               }
