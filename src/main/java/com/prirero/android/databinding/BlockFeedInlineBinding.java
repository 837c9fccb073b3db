/*
 * Binds the block_feed_inline layout, whose BlockRelativeLayout root must contain nine required
 * children of fixed types. The inflate overloads inflate without attaching, add the view to the
 * parent only when asked, and pass the result to bind. bind resolves the children through
 * ViewFinder.findChildViewById in declaration order and builds the binding only when all nine are
 * found. Unlike the feed comment binding it has no separate field for the root, which is reached
 * only through getRoot.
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

import com.prirero.reraa17.R;

import o.BlockRelativeLayout;
import o.BorderDrawable;
import o.ViewFinder;

public final class BlockFeedInlineBinding {
  @NonNull
  private final BlockRelativeLayout rootView;

  @NonNull
  public final ImageView ivCommentImage;

  @NonNull
  public final BorderDrawable ivProfile;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llInnerBlocks;

  @NonNull
  public final ImageView playFullScreenVideo;

  @NonNull
  public final BlockRelativeLayout rlImage;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Arguments arrive in the order bind passes them; ivCommentImage and playFullScreenVideo are
   * both ImageView, and tvComment, tvName and tvTime are all TextView, so reordering them here
   * still compiles but crosses the references.
   */
  private BlockFeedInlineBinding(@NonNull BlockRelativeLayout rootView,
      @NonNull ImageView ivCommentImage, @NonNull BorderDrawable ivProfile,
      @NonNull LinearLayout llActions, @NonNull LinearLayout llInnerBlocks,
      @NonNull ImageView playFullScreenVideo, @NonNull BlockRelativeLayout rlImage,
      @NonNull TextView tvComment, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCommentImage = ivCommentImage;
    this.ivProfile = ivProfile;
    this.llActions = llActions;
    this.llInnerBlocks = llInnerBlocks;
    this.playFullScreenVideo = playFullScreenVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @NonNull
  public BlockRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than through the inflater, so bind receives
    // the same unattached-then-added view in both cases; a null parent with true throws at
    // addView.
    View root = inflater.inflate(R.layout.block_feed_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedInlineBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A null from any lookup breaks out of this block with id still set to that lookup's ID, which
    // skips construction.
    missingId: {
      id = R.id.ivCommentImage;
      ImageView ivCommentImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCommentImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      BorderDrawable ivProfile = (BorderDrawable) ViewFinder.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.playFullScreenVideo;
      ImageView playFullScreenVideo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (playFullScreenVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      // This is a cast to the custom BlockRelativeLayout type; a view with this ID of another
      // class throws ClassCastException instead of reaching the missing-view message.
      BlockRelativeLayout rlImage = (BlockRelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups succeed, so a root of the wrong type
      // with every child present fails with ClassCastException.
      return new BlockFeedInlineBinding((BlockRelativeLayout) rootView, ivCommentImage, ivProfile,
          llActions, llInnerBlocks, playFullScreenVideo, rlImage, tvComment, tvName, tvTime);
    }
    // For example, if the first six lookups succeed and tvComment returns null, id is
    // R.id.tvComment and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
