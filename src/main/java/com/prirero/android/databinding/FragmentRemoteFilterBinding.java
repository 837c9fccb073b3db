package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;
import o.RootView;

/**
 * The root is exposed twice, as rootView and as filtersCL. Both refer to the same object.
 */
public final class FragmentRemoteFilterBinding {
  private final RootView rootView;

  public final RootView filtersCL;

  public final ExpandableListView filtersList;

  public final ProgressBar loadingProgressBar;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentRemoteFilterBinding(RootView rootView,
      RootView filtersCL, ExpandableListView filtersList,
      ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.filtersCL = filtersCL;
    this.filtersList = filtersList;
    this.loadingProgressBar = loadingProgressBar;
  }

  public final RootView getRootView() {
    return rootView;
  }

  public static FragmentRemoteFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. Attaching, if asked for, is done by addView and needs a
   * non-null parent.
   */
  public static FragmentRemoteFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624132, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteFilterBinding bind(View rootView) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // before a missing child can be reported.
    RootView filtersCL = (RootView) rootView;

    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    missingId: {
      id = R.id.filters_list;
      ExpandableListView filtersList = (ExpandableListView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      // Looked up after filters_list, so when both are missing only filters_list is reported.
      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      return new FragmentRemoteFilterBinding((RootView) rootView, filtersCL, filtersList,
          loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
