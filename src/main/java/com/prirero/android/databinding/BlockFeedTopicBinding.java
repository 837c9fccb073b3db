/*
 * Wraps an inflated feed-topic layout and holds direct references to its root and to twenty named
 * views. Nineteen of those views are found by ID, and tvMainLayout is the root itself. An instance
 * is created either by inflate, which inflates the layout and hands the result to bind, or by
 * calling bind directly on a view inflated elsewhere. bind either fills every field or throws
 * NullPointerException naming the first ID it could not find. As a result, a returned binding
 * never holds a null looked-up child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.reraa17.R;

import common.GuidelineView;
import common.LayoutContainer;
import common.VideoPlayerView;
import common.ViewFinder;

public final class BlockFeedTopicBinding {
    /**
     * Holds the root passed to bind, cast to LayoutContainer; both getRoot and getRootView return
     * this object.
     */
    private final LayoutContainer rootView;

    public final TextView btnExpand;

    public final View footerBlockLineSeparator;

    public final GuidelineView gCenter;

    public final ImageView ivContextualMenu;

    public final ImageView ivImage;

    public final ImageView ivSupplementary;

    public final LinearLayout llAttachments;

    public final LinearLayout llFooterBlock;

    public final LinearLayout llInnerBlocks;

    public final LinearLayout llLeftActions;

    public final LinearLayout llModeratorFooter;

    public final LinearLayout llRightActions;

    public final View moderatorBarBlockLineSeparator;

    public final VideoPlayerView pvVideo;

    public final LayoutContainer rlImage;

    public final TextView tvDescription;

    /**
     * Not found by ID: bind assigns the root view itself here, so this field and rootView refer to
     * the same object.
     */
    public final LayoutContainer tvMainLayout;

    public final TextView tvSupplementary;

    public final TextView tvTime;

    public final TextView tvTitle;

    /**
     * Private, so bind is the only caller, and bind calls it only after every looked-up child has
     * passed its null check.
     */
    private BlockFeedTopicBinding(LayoutContainer rootView, TextView btnExpand,
            View footerBlockLineSeparator, GuidelineView gCenter,
            ImageView ivContextualMenu, ImageView ivImage,
            ImageView ivSupplementary, LinearLayout llAttachments,
            LinearLayout llFooterBlock, LinearLayout llInnerBlocks,
            LinearLayout llLeftActions, LinearLayout llModeratorFooter,
            LinearLayout llRightActions, View moderatorBarBlockLineSeparator,
            VideoPlayerView pvVideo, LayoutContainer rlImage,
            TextView tvDescription, LayoutContainer tvMainLayout,
            TextView tvSupplementary, TextView tvTime, TextView tvTitle) {
        this.rootView = rootView;
        this.btnExpand = btnExpand;
        this.footerBlockLineSeparator = footerBlockLineSeparator;
        this.gCenter = gCenter;
        this.ivContextualMenu = ivContextualMenu;
        this.ivImage = ivImage;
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
        this.tvDescription = tvDescription;
        this.tvMainLayout = tvMainLayout;
        this.tvSupplementary = tvSupplementary;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same object as getRootView, typed as a plain View.
     */
    public final View getRoot() {
        return getRootView();
    }

    public final LayoutContainer getRootView() {
        return rootView;
    }

    /**
     * Passing no parent means the inflater generates no layout params for the root from a parent,
     * and the root is left unattached.
     */
    public static BlockFeedTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attaching, and the view is added by hand afterwards, while
     * parent still supplies the root's layout params. With attachToParent true, parent must be
     * non-null or addView throws NullPointerException. bind runs after addView, so if a child is
     * missing, the exception is thrown with the root already added to parent.
     */
    public static BlockFeedTopicBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // The first argument is the layout resource LayoutInflater expects; false stops the
        // inflater from attaching, so the branch below decides that.
        View root = inflater.inflate(2131623983, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockFeedTopicBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        // Labeled block: each failed check breaks to the code after it, where id still holds the
        // ID just searched, so every id assignment must come before its lookup.
        missingId: {
            id = R.id.btnExpand;
            // If the view under this ID is not a TextView, this cast throws ClassCastException
            // instead of reaching the missing-ID report; the same holds for each typed cast below.
            TextView btnExpand = (TextView)ViewFinder.findChildView(rootView, id);
            if (btnExpand == null) {
                break missingId;
            }

            id = R.id.footerBlockLineSeparator;
            // Kept as a plain View, so any view type under this ID is accepted.
            View footerBlockLineSeparator = ViewFinder.findChildView(rootView, id);
            if (footerBlockLineSeparator == null) {
                break missingId;
            }

            id = R.id.gCenter;
            GuidelineView gCenter = (GuidelineView)ViewFinder.findChildView(rootView, id);
            if (gCenter == null) {
                break missingId;
            }

            id = R.id.ivContextualMenu;
            ImageView ivContextualMenu = (ImageView)ViewFinder.findChildView(rootView, id);
            if (ivContextualMenu == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = (ImageView)ViewFinder.findChildView(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivSupplementary;
            ImageView ivSupplementary = (ImageView)ViewFinder.findChildView(rootView, id);
            if (ivSupplementary == null) {
                break missingId;
            }

            id = R.id.llAttachments;
            LinearLayout llAttachments = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llAttachments == null) {
                break missingId;
            }

            id = R.id.llFooterBlock;
            LinearLayout llFooterBlock = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llFooterBlock == null) {
                break missingId;
            }

            id = R.id.llInnerBlocks;
            LinearLayout llInnerBlocks = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llInnerBlocks == null) {
                break missingId;
            }

            id = R.id.llLeftActions;
            LinearLayout llLeftActions = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llLeftActions == null) {
                break missingId;
            }

            id = R.id.llModeratorFooter;
            LinearLayout llModeratorFooter = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llModeratorFooter == null) {
                break missingId;
            }

            id = R.id.llRightActions;
            LinearLayout llRightActions = (LinearLayout)ViewFinder.findChildView(rootView, id);
            if (llRightActions == null) {
                break missingId;
            }

            id = R.id.moderatorBarBlockLineSeparator;
            View moderatorBarBlockLineSeparator = ViewFinder.findChildView(rootView, id);
            if (moderatorBarBlockLineSeparator == null) {
                break missingId;
            }

            id = R.id.pvVideo;
            VideoPlayerView pvVideo = (VideoPlayerView)ViewFinder.findChildView(rootView, id);
            if (pvVideo == null) {
                break missingId;
            }

            id = R.id.rlImage;
            LayoutContainer rlImage = (LayoutContainer)ViewFinder.findChildView(rootView, id);
            if (rlImage == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            TextView tvDescription = (TextView)ViewFinder.findChildView(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            // Cast here with no lookup and no null check; a root that is not a LayoutContainer
            // throws ClassCastException, but only after the sixteen earlier lookups have
            // succeeded.
            LayoutContainer tvMainLayout = (LayoutContainer) rootView;

            id = R.id.tvSupplementary;
            TextView tvSupplementary = (TextView)ViewFinder.findChildView(rootView, id);
            if (tvSupplementary == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = (TextView)ViewFinder.findChildView(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView)ViewFinder.findChildView(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null; the root is cast again for
            // rootView, so rootView and tvMainLayout get the same reference.
            return new BlockFeedTopicBinding((LayoutContainer) rootView, btnExpand,
                    footerBlockLineSeparator, gCenter, ivContextualMenu, ivImage, ivSupplementary,
                    llAttachments, llFooterBlock, llInnerBlocks, llLeftActions, llModeratorFooter,
                    llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage, tvDescription,
                    tvMainLayout, tvSupplementary, tvTime, tvTitle);
        }
        // getResourceName turns the numeric ID into its full resource name, in package:type/entry
        // form. For example, if btnExpand through ivContextualMenu are found but ivImage is
        // absent, id holds R.id.ivImage here and the name ends in id/ivImage. It throws
        // Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Only this one ID is reported, even when several children are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
