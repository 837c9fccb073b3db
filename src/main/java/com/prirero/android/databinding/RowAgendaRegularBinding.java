/*
 * Holds the views of row_agenda_regular: a LinearLayout root with a container, start and end
 * times, a title and subtitle, flexbox layouts for tags and images, a registered check mark and a
 * live indicator. inflate creates the layout and passes its root to bind. bind looks up the nine
 * views in order inside a labeled block and builds the holder only if all are found. Otherwise it
 * leaves the block and throws a NullPointerException naming the first missing id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.prirero.android.R;

/** View binding for row_agenda_regular: one session row of an agenda day. */
public final class RowAgendaRegularBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowAgendaContainer;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final FlexboxLayout imagesLayout;

  @NonNull
  public final ImageView registeredCheck;

  /**
   * The indicator's views, bound through its own binding class.
   */
  @NonNull
  public final AgendaLiveIndicatorBinding indicator;

  private RowAgendaRegularBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rowAgendaContainer,
      @NonNull TextView startTime, @NonNull TextView endTime, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull FlexboxLayout tagsLayout, @NonNull FlexboxLayout imagesLayout,
      @NonNull ImageView registeredCheck, @NonNull AgendaLiveIndicatorBinding indicator) {
    this.rootView = rootView;
    this.rowAgendaContainer = rowAgendaContainer;
    this.startTime = startTime;
    this.endTime = endTime;
    this.title = title;
    this.subtitle = subtitle;
    this.tagsLayout = tagsLayout;
    this.imagesLayout = imagesLayout;
    this.registeredCheck = registeredCheck;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAgendaRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root itself, so bind gets this layout's root and not
    // the parent.
    View root = inflater.inflate(R.layout.row_agenda_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAgendaRegularBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // Each step sets id before its lookup and breaks out of the block on null. For example, if
    // startTime is missing, id stays R.id.startTime and the later lookups are skipped.
    missingId: {
      id = R.id.rowAgendaContainer;
      LinearLayout rowAgendaContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowAgendaContainer == null) break missingId;
      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) break missingId;
      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) break missingId;
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) break missingId;
      id = R.id.tagsLayout;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) break missingId;
      id = R.id.imagesLayout;
      FlexboxLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) break missingId;
      id = R.id.registeredCheck;
      ImageView registeredCheck = ViewBindings.findChildViewById(rootView, id);
      if (registeredCheck == null) break missingId;
      id = R.id.indicator;
      // Found as a plain View; AgendaLiveIndicatorBinding.bind then resolves its own views with
      // this view as their root.
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) break missingId;
      return new RowAgendaRegularBinding((LinearLayout) rootView, rowAgendaContainer, startTime, endTime,
          title, subtitle, tagsLayout, imagesLayout, registeredCheck, AgendaLiveIndicatorBinding.bind(indicator));
    }
    // Reached only through a break; the message gives the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
