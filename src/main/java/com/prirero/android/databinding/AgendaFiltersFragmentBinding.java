/*
 * Binds agenda_filters_fragment, whose root is a ScrollView holding a filter list, a bottom bar,
 * an apply button and a clear-all text. inflate builds the layout and hands the root to bind. bind
 * looks up four children by id and casts the root as it goes. It returns a binding only when every
 * lookup succeeds, and otherwise throws NullPointerException naming the first missing id.
 * agendaFiltersSV and the private rootView are the same ScrollView.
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

public final class AgendaFiltersFragmentBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout agendaFilterBottomBar;

  @NonNull
  public final Button agendaFiltersApply;

  @NonNull
  public final TextView agendaFiltersClearAll;

  /**
   * Refers to the root ScrollView itself, not a child view.
   */
  @NonNull
  public final ScrollView agendaFiltersSV;

  @NonNull
  public final LinearLayout filtersList;

  private AgendaFiltersFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout agendaFilterBottomBar, @NonNull Button agendaFiltersApply,
      @NonNull TextView agendaFiltersClearAll, @NonNull ScrollView agendaFiltersSV,
      @NonNull LinearLayout filtersList) {
    this.rootView = rootView;
    this.agendaFilterBottomBar = agendaFilterBottomBar;
    this.agendaFiltersApply = agendaFiltersApply;
    this.agendaFiltersClearAll = agendaFiltersClearAll;
    this.agendaFiltersSV = agendaFiltersSV;
    this.filtersList = filtersList;
  }

  @NonNull
  public final View getRoot() {
    // Returns the ScrollView root typed as View.
    return getRootView();
  }

  @NonNull
  public static AgendaFiltersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaFiltersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so bind receives the layout root; parent then only supplies
    // layout params unless attachToParent adds the root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.agenda_filters_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaFiltersFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a failed lookup breaks out with the missing view's id.
    int id;
    // Lookups run in a fixed order, and the first missing id ends the block. If
    // agenda_filters_apply and filtersList are both absent, only agenda_filters_apply is reported.
    missingId: {
      id = R.id.agenda_filter_bottom_bar;
      LinearLayout agendaFilterBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (agendaFilterBottomBar == null) {
        break missingId;
      }

      id = R.id.agenda_filters_apply;
      Button agendaFiltersApply = ViewBindings.findChildViewById(rootView, id);
      if (agendaFiltersApply == null) {
        break missingId;
      }

      id = R.id.agenda_filters_clear_all;
      TextView agendaFiltersClearAll = ViewBindings.findChildViewById(rootView, id);
      if (agendaFiltersClearAll == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ScrollView throws ClassCastException
      // once the first three children are found, before filtersList is checked.
      ScrollView agendaFiltersSV = (ScrollView) rootView;

      id = R.id.filtersList;
      LinearLayout filtersList = ViewBindings.findChildViewById(rootView, id);
      if (filtersList == null) {
        break missingId;
      }

      return new AgendaFiltersFragmentBinding((ScrollView) rootView, agendaFilterBottomBar,
          agendaFiltersApply, agendaFiltersClearAll, agendaFiltersSV, filtersList);
    }
    // Converts the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


@NonNull
public final ScrollView getRootView()
  {
  return rootView;
  }
  }
