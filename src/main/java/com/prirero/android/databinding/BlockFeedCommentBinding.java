/*
 * Binds the block_feed_comment layout, a BlockRelativeLayout root with twenty required children
 * typed as TextView, ImageView, LinearLayout, plain View and several custom view classes. Both
 * inflate overloads inflate the layout without attaching it, add it to the parent only when asked,
 * and hand it to bind. bind resolves each child through ViewFinder.findChildViewById in a fixed
 * order and stops at the first null, turning that ID into the exception message. It calls the
 * constructor only when every lookup succeeds, so no field of a built instance is left unset.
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
import o.CenterGuideline;
import o.VideoPlayerView;
import o.ViewFinder;

public final class BlockFeedCommentBinding {
  @NonNull
  private final BlockRelativeLayout rootView;

  @NonNull
  public final TextView btnExpand;

  /**
   * Declared as a plain View, so bind does no cast for it and accepts a view of any type with this
   * ID.
   */
  @NonNull
  public final View footerBlockLineSeparator;

  @NonNull
  public final CenterGuideline gCenter;

  @NonNull
  public final ImageView ivContextualMenu;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final BorderDrawable ivProfile;

  @NonNull
  public final ImageView ivSupplementary;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llFooterBlock;

  @NonNull
  public final LinearLayout llInnerBlocks;

  @NonNull
  public final LinearLayout llLeftActions;

  @NonNull
  public final LinearLayout llModeratorFooter;

  @NonNull
  public final LinearLayout llRightActions;

  /**
   * Also a plain View, with no cast in bind.
   */
  @NonNull
  public final View moderatorBarBlockLineSeparator;

  @NonNull
  public final VideoPlayerView pvVideo;

  @NonNull
  public final BlockRelativeLayout rlImage;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvInfo;

  /**
   * This is not a lookup: bind assigns the root view itself, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final BlockRelativeLayout tvMainLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSupplementary;

  /**
   * Parameter order must match the argument order in bind; many neighbours share a type, such as
   * the six LinearLayouts and five TextViews, so a swap still compiles but binds the wrong views.
   */
  private BlockFeedCommentBinding(@NonNull BlockRelativeLayout rootView, @NonNull TextView btnExpand,
      @NonNull View footerBlockLineSeparator, @NonNull CenterGuideline gCenter,
      @NonNull ImageView ivContextualMenu, @NonNull ImageView ivImage,
      @NonNull BorderDrawable ivProfile, @NonNull ImageView ivSupplementary,
      @NonNull LinearLayout llAttachments, @NonNull LinearLayout llFooterBlock,
      @NonNull LinearLayout llInnerBlocks, @NonNull LinearLayout llLeftActions,
      @NonNull LinearLayout llModeratorFooter, @NonNull LinearLayout llRightActions,
      @NonNull View moderatorBarBlockLineSeparator, @NonNull VideoPlayerView pvVideo,
      @NonNull BlockRelativeLayout rlImage, @NonNull TextView tvComment, @NonNull TextView tvInfo,
      @NonNull BlockRelativeLayout tvMainLayout, @NonNull TextView tvName,
      @NonNull TextView tvSupplementary) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
    this.ivProfile = ivProfile;
    this.ivSupplementary = ivSupplementary;
    this.llAttachments = llAttachments;
    this.llFooterBlock = llFooterBlock;
    this.llInnerBlocks = llInnerBlocks;
    this.llLeftActions = llLeftActions;
    this.llModeratorFooter = llModeratorFooter;
    this.llRightActions = llRightActions;
    this.moderatorBarBlockLineSeparator = moderatorBarBlockLineSeparator;
    this.pvVideo = pvVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvInfo = tvInfo;
    this.tvMainLayout = tvMainLayout;
    this.tvName = tvName;
    this.tvSupplementary = tvSupplementary;
  }

  @NonNull
  public BlockRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; attaching happens only through the explicit addView,
    // which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.block_feed_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labelled block instead of returning, so all
    // missing-view failures share the single throw after it.
    missingId: {
      id = R.id.btnExpand;
      TextView btnExpand = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      View footerBlockLineSeparator = ViewFinder.findChildViewById(rootView, id);
      if (footerBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.gCenter;
      // Casts to the custom types CenterGuideline, BorderDrawable, VideoPlayerView and
      // BlockRelativeLayout throw ClassCastException when the view with that ID is of another
      // class.
      CenterGuideline gCenter = (CenterGuideline) ViewFinder.findChildViewById(rootView, id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.ivContextualMenu;
      ImageView ivContextualMenu = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivContextualMenu == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      BorderDrawable ivProfile = (BorderDrawable) ViewFinder.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSupplementary;
      ImageView ivSupplementary = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivSupplementary == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llFooterBlock;
      LinearLayout llFooterBlock = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llFooterBlock == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.llLeftActions;
      LinearLayout llLeftActions = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llLeftActions == null) {
        break missingId;
      }

      id = R.id.llModeratorFooter;
      LinearLayout llModeratorFooter = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llModeratorFooter == null) {
        break missingId;
      }

      id = R.id.llRightActions;
      LinearLayout llRightActions = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llRightActions == null) {
        break missingId;
      }

      id = R.id.moderatorBarBlockLineSeparator;
      View moderatorBarBlockLineSeparator = ViewFinder.findChildViewById(rootView, id);
      if (moderatorBarBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      VideoPlayerView pvVideo = (VideoPlayerView) ViewFinder.findChildViewById(rootView, id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      // rlImage is found by ID below the root, unlike tvMainLayout, which is the root itself.
      BlockRelativeLayout rlImage = (BlockRelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Because this cast sits between the tvInfo and tvName lookups, a root that is not a
      // BlockRelativeLayout throws ClassCastException only after the first eighteen lookups pass,
      // before tvName and tvSupplementary are checked.
      BlockRelativeLayout tvMainLayout = (BlockRelativeLayout) rootView;

      id = R.id.tvName;
      TextView tvName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSupplementary;
      TextView tvSupplementary = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvSupplementary == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; the earlier cast of the same object has
      // already succeeded, so this one cannot fail.
      return new BlockFeedCommentBinding((BlockRelativeLayout) rootView, btnExpand,
          footerBlockLineSeparator, gCenter, ivContextualMenu, ivImage, ivProfile, ivSupplementary,
          llAttachments, llFooterBlock, llInnerBlocks, llLeftActions, llModeratorFooter,
          llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage, tvComment, tvInfo,
          tvMainLayout, tvName, tvSupplementary);
    }
    // id holds the ID of the lookup that broke out: if btnExpand and footerBlockLineSeparator
    // resolve but gCenter does not, the message is built from the resource name of R.id.gCenter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
