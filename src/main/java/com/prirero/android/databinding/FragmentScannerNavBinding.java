package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.prirero.reraa17.R;

import o.BannerView;
import common.RootLayout;
import common.TabBar;
import common.ViewFinder;

/**
 * Binding for the scanner navigation layout. The bottom sheet is held as its own nested binding
 * rather than as a raw view.
 */
public final class FragmentScannerNavBinding {
  @NonNull
  private final RootLayout rootView;

  /**
   * Built by BottomSheetScannerBinding.bind from the child with ID bottomSheet.
   */
  @NonNull
  public final BottomSheetScannerBinding bottomSheet;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final BannerView offlineBanner;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabBar tabs;

  private FragmentScannerNavBinding(@NonNull RootLayout rootView,
      @NonNull BottomSheetScannerBinding bottomSheet, @NonNull FrameLayout cameraContainer,
      @NonNull BannerView offlineBanner, @NonNull ViewPager pager, @NonNull TabBar tabs) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cameraContainer = cameraContainer;
    this.offlineBanner = offlineBanner;
    this.pager = pager;
    this.tabs = tabs;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final RootLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(2131624137, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerNavBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewFinder.read(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // This runs before the remaining IDs are checked. Any failure inside the nested bind
      // therefore surfaces ahead of a missing cameraContainer, offlineBanner, pager or tabs.
      BottomSheetScannerBinding binding_bottomSheet = BottomSheetScannerBinding.bind(bottomSheet);

      id = R.id.cameraContainer;
      FrameLayout cameraContainer = (FrameLayout) ViewFinder.read(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.offlineBanner;
      BannerView offlineBanner = (BannerView) ViewFinder.read(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewFinder.read(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabBar tabs = (TabBar) ViewFinder.read(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root must be a RootLayout. The cast runs only after all five children have been found.
      return new FragmentScannerNavBinding((RootLayout) rootView, binding_bottomSheet, cameraContainer,
          offlineBanner, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
