/*
 * Binds a layout whose root is itself the scroller: inflate builds the tree and attaches it if
 * asked, then bind finds three children by id and builds the binding, with rootView and scroller
 * holding the same object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirero.reraa17.R;

import common.NavigationScroller;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a blocks layout whose root is a NavigationScroller. bind either fills every field or
 * throws.
 */
public final class FragmentBlocksNavBinding implements ViewBinding {
  private final NavigationScroller rootView;

  public final RelativeLayout blocksContainer;

  public final Button postButton;

  public final FrameLayout postContainer;

  public final NavigationScroller scroller;

  private FragmentBlocksNavBinding(NavigationScroller rootView, RelativeLayout blocksContainer,
      Button postButton, FrameLayout postContainer, NavigationScroller scroller) {
    this.rootView = rootView;
    this.blocksContainer = blocksContainer;
    this.postButton = postButton;
    this.postContainer = postContainer;
    this.scroller = scroller;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final NavigationScroller getRootLayout() {
    return rootView;
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // False here keeps the inflater from attaching; attachment, when asked for, happens on the
    // next line and needs a non-null parent.
    View root = inflater.inflate(2131624092, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksNavBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so when a child is absent the message names it; for
    // example, a tree that holds blocks_container but no post_button reports post_button.
    missingId: {
      id = R.id.blocks_container;
      RelativeLayout blocksContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (blocksContainer == null) {
        break missingId;
      }

      id = R.id.post_button;
      Button postButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.post_container;
      FrameLayout postContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (postContainer == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a tree missing a child
      // reports the missing id even if its root is not a NavigationScroller; with all children
      // present, a wrong root type fails here with ClassCastException.
      NavigationScroller scroller = (NavigationScroller) rootView;

      return new FragmentBlocksNavBinding((NavigationScroller) rootView, blocksContainer, postButton,
          postContainer, scroller);
    }
    // Resolves the id to its resource name for the message; reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
