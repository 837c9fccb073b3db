/*
 * Typed view binding for the agenda live indicator layout. The inflate overloads create the layout
 * and pass its root to bind, which looks up the single text child and stores both in final fields.
 * A missing child makes bind throw instead of returning a partial binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirero.android.R;

public final class AgendaLiveIndicatorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView liveIndicatorTv;

  private AgendaLiveIndicatorBinding(@NonNull CardView rootView,
      @NonNull TextView liveIndicatorTv) {
    this.rootView = rootView;
    this.liveIndicatorTv = liveIndicatorTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout attributes on the root that depend on a parent are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so the returned root is the layout itself rather than
    // the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.agenda_live_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaLiveIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this block with id still holding the failing view's id, so the
    // exception below can name it.
    missingId: {
      id = R.id.liveIndicatorTv;
      TextView liveIndicatorTv = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicatorTv == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type fails this cast.
      return new AgendaLiveIndicatorBinding((CardView) rootView, liveIndicatorTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
