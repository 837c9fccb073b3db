/*
 * Binds block_card, a FrameLayout root holding a LinearLayout and a placeholder ImageView. inflate
 * builds the layout and passes its root to bind. bind finds the two children by id and returns a
 * binding once both are found; otherwise it throws NullPointerException naming the first missing
 * id. rootCardView and the private rootView are the same FrameLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

public final class BlockCardBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout blockCardLayout;

  @NonNull
  public final ImageView cardBlockPlaceholder;

  @NonNull
  public final FrameLayout rootCardView;

  private BlockCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout blockCardLayout, @NonNull ImageView cardBlockPlaceholder,
      @NonNull FrameLayout rootCardView) {
    this.rootView = rootView;
    this.blockCardLayout = blockCardLayout;
    this.cardBlockPlaceholder = cardBlockPlaceholder;
    this.rootCardView = rootCardView;
  }

  @NonNull
  public final View getRoot() {
    // Returns the FrameLayout root typed as View.
    return getRootView();
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the card's own root; attaching goes through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.block_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a failed lookup breaks out with the missing view's id.
    int id;
    // Lookups run blockCardLayout first, so if both children are missing only blockCardLayout is
    // named in the exception.
    missingId: {
      id = R.id.blockCardLayout;
      LinearLayout blockCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockCardLayout == null) {
        break missingId;
      }

      id = R.id.cardBlockPlaceholder;
      ImageView cardBlockPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (cardBlockPlaceholder == null) {
        break missingId;
      }

      // rootCardView is the root itself. A root that is not a FrameLayout throws
      // ClassCastException, but only after both lookups pass.
      FrameLayout rootCardView = (FrameLayout) rootView;

      return new BlockCardBinding((FrameLayout) rootView, blockCardLayout,
          cardBlockPlaceholder, rootCardView);
    }
    // Turns the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


@NonNull
public final FrameLayout getRootView()
{
        return rootView;
        }
               }
