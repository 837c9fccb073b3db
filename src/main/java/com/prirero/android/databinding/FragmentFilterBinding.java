package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;
import o.PointerEventPass;

public final class FragmentFilterBinding {
  @NonNull
  private final PointerEventPass rootView;

  @NonNull
  public final PointerEventPass filtersCL;

  @NonNull
  public final ExpandableListView filtersList;

  @NonNull
  public final ProgressBar loadingProgressBar;

  private FragmentFilterBinding(@NonNull PointerEventPass rootView,
      @NonNull PointerEventPass filtersCL, @NonNull ExpandableListView filtersList,
      @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.filtersCL = filtersCL;
    this.filtersList = filtersList;
    this.loadingProgressBar = loadingProgressBar;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final PointerEventPass getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624112, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    missingId: {
      // filtersCL is the root view itself, not a child lookup, so it can never be missing. A root
      // that is not a PointerEventPass throws ClassCastException here, before any child is
      // checked.
      PointerEventPass filtersCL = (PointerEventPass) rootView;

      // Only the two children below are looked up, and the first one missing is reported.
      id = R.id.filters_list;
      ExpandableListView filtersList = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // rootView and filtersCL end up referring to the same object.
      return new FragmentFilterBinding((PointerEventPass) rootView, filtersCL, filtersList,
          loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
