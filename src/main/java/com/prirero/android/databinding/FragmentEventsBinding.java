/*
 * Gathers twenty-one child views of a RelativeLayout-rooted tree into one object, so callers can
 * reach each of them without searching the hierarchy again. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor. bind looks up every child by ID in a
 * fixed order and fails on the first miss with a NullPointerException that names the missing ID.
 * The root is cast to RelativeLayout only after all lookups succeed. Every field is final, so a
 * binding never points at a different tree after it is built.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.android.eventlist.view.EventListFilterLayout;
import com.prirero.reraa17.R;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentEventsBinding implements ViewBinding {
  /**
   * The root of the bound tree. getRoot and getRootLayout both return this object, typed as View
   * and as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The twenty-one public fields below each receive exactly one lookup result from bind and are
   * never reassigned.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CardView currentEventCard;

  @NonNull
  public final TextView currentEventDates;

  @NonNull
  public final ImageView currentEventImage;

  @NonNull
  public final TextView currentEventLabel;

  @NonNull
  public final TextView currentEventLocation;

  @NonNull
  public final TextView currentEventTitle;

  @NonNull
  public final FloatingActionButton eventListAdd;

  @NonNull
  public final SwipeRefreshLayout eventListRefresh;

  @NonNull
  public final Toolbar eventsToolbar;

  @NonNull
  public final EventListFilterLayout filterControls;

  @NonNull
  public final LinearLayout llCurrentEvent;

  @NonNull
  public final LinearLayout llCurrentEventDates;

  @NonNull
  public final LinearLayout llCurrentEventLocation;

  @NonNull
  public final TextView noInstanceError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final EditText searchText;

  /**
   * Argument order must match the call at the end of bind. Several parameters share a type, among
   * them five TextViews and three ImageViews, so swapping two of them would still compile but
   * store the wrong view in a field.
   */
  private FragmentEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CardView currentEventCard, @NonNull TextView currentEventDates,
      @NonNull ImageView currentEventImage, @NonNull TextView currentEventLabel,
      @NonNull TextView currentEventLocation, @NonNull TextView currentEventTitle,
      @NonNull FloatingActionButton eventListAdd, @NonNull SwipeRefreshLayout eventListRefresh,
      @NonNull Toolbar eventsToolbar, @NonNull EventListFilterLayout filterControls,
      @NonNull LinearLayout llCurrentEvent, @NonNull LinearLayout llCurrentEventDates,
      @NonNull LinearLayout llCurrentEventLocation, @NonNull TextView noInstanceError,
      @NonNull RecyclerView recyclerView, @NonNull ImageView searchBack,
      @NonNull ImageView searchClose, @NonNull FrameLayout searchLayout,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.currentEventCard = currentEventCard;
    this.currentEventDates = currentEventDates;
    this.currentEventImage = currentEventImage;
    this.currentEventLabel = currentEventLabel;
    this.currentEventLocation = currentEventLocation;
    this.currentEventTitle = currentEventTitle;
    this.eventListAdd = eventListAdd;
    this.eventListRefresh = eventListRefresh;
    this.eventsToolbar = eventsToolbar;
    this.filterControls = filterControls;
    this.llCurrentEvent = llCurrentEvent;
    this.llCurrentEventDates = llCurrentEventDates;
    this.llCurrentEventLocation = llCurrentEventLocation;
    this.noInstanceError = noInstanceError;
    this.recyclerView = recyclerView;
    this.searchBack = searchBack;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
  }

  /**
   * Returns the same object as getRootLayout, typed as View.
   */
  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no container to build its layout
   * parameters from.
   */
  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters. Attaching is always false here,
    // so the inflated root itself comes back, not the parent.
    View root = inflater.inflate(2131624109, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // A null lookup breaks out of this block and skips the return, falling through to the throw.
    // id is reassigned before every lookup, so at that point it names exactly the view that was
    // not found. For example, if only currentEventCard is absent, id ends as R.id.currentEventCard
    // and no later view is looked up.
    missingId: {
      // Several IDs here are snake_case while their fields are camelCase, so a search for a field
      // name such as appBarLayout will not find its ID, R.id.app_bar_layout. The same applies to
      // collapsing_toolbar, event_list_add, event_list_refresh, events_toolbar, no_instance_error
      // and recycler_view.
      id = R.id.app_bar_layout;
      // findChildViewById returns its result under the type of the local it is assigned to. A view
      // found at this ID but of another class throws ClassCastException on assignment, not the
      // missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.currentEventCard;
      CardView currentEventCard = ViewBindings.findChildViewById(rootView, id);
      if (currentEventCard == null) {
        break missingId;
      }

      id = R.id.currentEventDates;
      TextView currentEventDates = ViewBindings.findChildViewById(rootView, id);
      if (currentEventDates == null) {
        break missingId;
      }

      id = R.id.currentEventImage;
      ImageView currentEventImage = ViewBindings.findChildViewById(rootView, id);
      if (currentEventImage == null) {
        break missingId;
      }

      id = R.id.currentEventLabel;
      TextView currentEventLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentEventLabel == null) {
        break missingId;
      }

      id = R.id.currentEventLocation;
      TextView currentEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentEventLocation == null) {
        break missingId;
      }

      id = R.id.currentEventTitle;
      TextView currentEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentEventTitle == null) {
        break missingId;
      }

      id = R.id.event_list_add;
      FloatingActionButton eventListAdd = ViewBindings.findChildViewById(rootView, id);
      if (eventListAdd == null) {
        break missingId;
      }

      id = R.id.event_list_refresh;
      SwipeRefreshLayout eventListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (eventListRefresh == null) {
        break missingId;
      }

      id = R.id.events_toolbar;
      Toolbar eventsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (eventsToolbar == null) {
        break missingId;
      }

      // The same type check applies to the EventListFilterLayout local. A view with this ID that
      // is not that class fails with ClassCastException, even though the view exists.
      id = R.id.filterControls;
      EventListFilterLayout filterControls = ViewBindings.findChildViewById(rootView, id);
      if (filterControls == null) {
        break missingId;
      }

      id = R.id.llCurrentEvent;
      LinearLayout llCurrentEvent = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentEvent == null) {
        break missingId;
      }

      id = R.id.llCurrentEventDates;
      LinearLayout llCurrentEventDates = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentEventDates == null) {
        break missingId;
      }

      id = R.id.llCurrentEventLocation;
      LinearLayout llCurrentEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentEventLocation == null) {
        break missingId;
      }

      id = R.id.no_instance_error;
      TextView noInstanceError = ViewBindings.findChildViewById(rootView, id);
      if (noInstanceError == null) {
        break missingId;
      }

      // The list view's ID is recycler_view, while its field is recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBack;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchClose;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      FrameLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // searchText is the last lookup, so a tree missing only this view fails after all twenty
      // other lookups have succeeded.
      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root of another class throws
      // ClassCastException here.
      return new FragmentEventsBinding((RelativeLayout) rootView, appBarLayout, collapsingToolbar,
          currentEventCard, currentEventDates, currentEventImage, currentEventLabel,
          currentEventLocation, currentEventTitle, eventListAdd, eventListRefresh, eventsToolbar,
          filterControls, llCurrentEvent, llCurrentEventDates, llCurrentEventLocation,
          noInstanceError, recyclerView, searchBack, searchClose, searchLayout, searchText);
    }
    // The message ends with the full resource name in package:type/entry form, for example ending
    // in ":id/searchText" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
