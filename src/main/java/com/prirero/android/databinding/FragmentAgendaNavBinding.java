/*
 * Holds the views of a layout rooted in a SwipeRefreshContainer in final fields. inflate builds
 * the tree from a layout resource and hands the root to bind. bind passes the root and each of
 * nine ids to AudioAttributesImplBaseParcelizer.read, casts each result, and null-checks it. The
 * binding is built only after all nine are non-null, and the root itself fills both rootView and
 * swipeRefreshLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;
import o.BannerView;
import o.CalendarContainer;
import o.ChipView;
import o.ContainerView;
import o.SwipeRefreshContainer;

public final class FragmentAgendaNavBinding {
  private final SwipeRefreshContainer rootView;

  public final ContainerView agendaCL;

  public final ChipView appliedFiltersChip;

  public final CalendarContainer flCalendar;

  public final ProgressBar loadingProgressBar;

  public final BannerView newContentBanner;

  public final TextView noDataDescription;

  public final ImageView noDataImage;

  /**
   * A second BannerView, resolved from its own id and null-checked separately from
   * newContentBanner.
   */
  public final BannerView offlineBanner;

  public final ViewPager sessionsPager;

  /**
   * Holds the root itself, the same object that getRootLayout returns; bind fills it by a cast,
   * not a lookup.
   */
  public final SwipeRefreshContainer swipeRefreshLayout;

  private FragmentAgendaNavBinding(SwipeRefreshContainer rootView,
      ContainerView agendaCL, ChipView appliedFiltersChip,
      CalendarContainer flCalendar, ProgressBar loadingProgressBar,
      BannerView newContentBanner, TextView noDataDescription,
      ImageView noDataImage, BannerView offlineBanner,
      ViewPager sessionsPager, SwipeRefreshContainer swipeRefreshLayout) {
    this.rootView = rootView;
    this.agendaCL = agendaCL;
    this.appliedFiltersChip = appliedFiltersChip;
    this.flCalendar = flCalendar;
    this.loadingProgressBar = loadingProgressBar;
    this.newContentBanner = newContentBanner;
    this.noDataDescription = noDataDescription;
    this.noDataImage = noDataImage;
    this.offlineBanner = offlineBanner;
    this.sessionsPager = sessionsPager;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * getRoot widens the root to View, while getRootLayout keeps the SwipeRefreshContainer type for
   * callers that need it.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final SwipeRefreshContainer getRootLayout() {
    return rootView;
  }

  public static FragmentAgendaNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAgendaNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Layout resource of the agenda navigation fragment
    View root = inflater.inflate(2131624087, parent, false);
    // Inflating against the parent with false gives the root the parent's LayoutParams and leaves
    // the add to this line. attachToParent true with a null parent throws NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAgendaNavBinding bind(View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.agendaCL;
      // Only a null result from read counts as missing. The result is then cast, so a view of
      // another type under that id throws ClassCastException instead.
      ContainerView agendaCL = (ContainerView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (agendaCL == null) {
        break missingId;
      }

      id = R.id.appliedFiltersChip;
      ChipView appliedFiltersChip = (ChipView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (appliedFiltersChip == null) {
        break missingId;
      }

      id = R.id.flCalendar;
      CalendarContainer flCalendar = (CalendarContainer) AudioAttributesImplBaseParcelizer.read(rootView,
          id);
      if (flCalendar == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) AudioAttributesImplBaseParcelizer.read(rootView,
          id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.newContentBanner;
      BannerView newContentBanner = (BannerView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (newContentBanner == null) {
        break missingId;
      }

      id = R.id.noDataDescription;
      TextView noDataDescription = (TextView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (noDataDescription == null) {
        break missingId;
      }

      id = R.id.noDataImage;
      ImageView noDataImage = (ImageView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (noDataImage == null) {
        break missingId;
      }

      id = R.id.offlineBanner;
      BannerView offlineBanner = (BannerView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }

      id = R.id.sessions_pager;
      ViewPager sessionsPager = (ViewPager) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (sessionsPager == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      SwipeRefreshContainer swipeRefreshLayout = (SwipeRefreshContainer) rootView;

      return new FragmentAgendaNavBinding((SwipeRefreshContainer) rootView, agendaCL,
          appliedFiltersChip, flCalendar, loadingProgressBar, newContentBanner, noDataDescription,
          noDataImage, offlineBanner, sessionsPager, swipeRefreshLayout);
    }
    // Reached only via a break. The order of the nine checks decides which id is named when
    // several are missing; a layout lacking both agendaCL and sessions_pager reports agendaCL.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
