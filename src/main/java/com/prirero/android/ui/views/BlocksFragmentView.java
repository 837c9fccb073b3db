/*
 * Lays out a fragment's content blocks in a RelativeLayout as a two-column grid, reusing block
 * creators across refreshes. refreshBlocks clears the container and the column state held in
 * BlocksHolder and adds an anchor view. For each entry in blockInfos it then reuses the fragment's
 * matching creator or builds a new one, and positions the view with placeLeft, placeRight or
 * placeFullWidth. Those helpers record each column's last block and summed height, so later blocks
 * stack under their neighbour and the shorter column fills first. Creators that were not reused
 * are then unregistered, the fragment's list is replaced with the reloaded ones, and a create-post
 * button is shown and themed when the nav doc carries that navigation-bar action.
 */
package com.prirero.android.ui.views;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.button.MaterialButton;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.actions.NavigationBarAction;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.navdoc.BlocksListNavDoc;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import common.BlockFlags;
import common.NavigationScroller;
import common.NavView;
import o.DatadogUserInfoProvider;
import o.ErrorReporter;

/**
 * View component for BlocksFragment
 */
public final class BlocksFragmentView extends NavView<NavDoc, BlocksNavFragment> {

    /**
     * Built from getRootView() during field initialization, which Java runs after the NavView
     * constructor returns and before applyTheme in this class's constructor.
     */
    private BlocksHolder holder = new BlocksHolder(getRootView());

    /**
     * Block descriptions to render; while it is null, refreshBlocks returns without touching the
     * views.
     */
    public List<BlockInfo<?, ?>> blockInfos;

    public BlocksFragmentView(BlocksNavFragment fragment,
                              NavDoc doc,
                              View view) {
        super(fragment, doc, view);
        applyTheme();
    }

    /**
     * Refreshes all blocks
     */
    public final void refreshBlocks() {
        // The whole rebuild runs under this object's lock, so two refreshes cannot interleave
        // their edits to the container, the column counters and the fragment's creator list.
        synchronized (this) {
            if (blockInfos == null) {
                return;
            }

            List<BlockCreator<?, ?, ?>> reloadedBlockCreators = new ArrayList<BlockCreator<?, ?, ?>>();

            // Column state must start from zero each pass, because placement reads leftHeight,
            // rightHeight and the last blocks left over from earlier placements.
            holder.blocksContainer.removeAllViews();
            holder.scroller.reset();
            holder.lastLeftBlock = null;
            holder.lastRightBlock = null;
            holder.leftHeight = 0;
            holder.rightHeight = 0;
            holder.pendingBelow = GroupBelowPrevious.NONE;

            // Reused views keep their old LayoutParams, so every positioning rule from the
            // previous pass is stripped before new ones are added; otherwise a view could end up
            // both LEFT_OF and RIGHT_OF the anchor.
            for (BlockCreator<?, ?, ?> blockCreator : (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blockCreator.viewHolder.getBlockView().getLayoutParams();
                for (HomePositionRules rule : HomePositionRules.values()) {
                    params.removeRule(rule.rule);
                }
            }

            // Anchor view between the left and right columns
            LayoutInflater inflater = getFragment().getActivity().getLayoutInflater();
            // Half-width blocks are placed LEFT_OF or RIGHT_OF this view's id, so it must be in
            // the container before any block.
            holder.postView = inflater.inflate(R.layout.block_post, holder.blocksContainer, false);
            holder.blocksContainer.addView(holder.postView);

            int index = 0;
            // The nav theme is read once per refresh and applied only to newly built creators.
            JsonNode navTheme = ThemeHelper.getInstance().requireTheme().getNav(navDoc.getNavtype());
            for (BlockInfo<?, ?> blockInfo : blockInfos) {
                index++;
                // A creator whose isFromBlockInfo matches is reused and only gets the new info and
                // a view id equal to the 1-based index; otherwise a new view is created, themed,
                // given reload triggers and its height adjusted.
                BlockCreator<?, ?, ?> blockCreator = findCreator(blockInfo);
                final boolean isNewCreator = blockCreator == null;

                try {
                    blockCreator = (blockCreator == null ?
                            blockInfo.getNewBlockCreator().createNewBlockView(holder.blocksContainer, index)
                                    .withNavThemeDirectives(navTheme)
                                    .registerReloadTriggers()
                                    .adjustViewHeight()
                            : blockCreator.withUpdatedBlockInfo(blockInfo)
                                    .withNewViewId(index));

                    final BlockCreator<?, ?, ?> loadedCreator = blockCreator;
                    // Setup and theming of the view run in the callback, after the creator's lazy
                    // data has loaded.
                    blockCreator.loadLazyBlockData(() -> loadedCreator.setupBlockView().themeBlockView());

                    ViewGroup blockView = blockCreator.viewHolder.getBlockView();
                    BlockInfo.UiInfo uiInfo = blockCreator.getUiInfo();
                    layout:
                    if (uiInfo != null) {
                        BlockInfo.UiInfo.Width blockWidth = uiInfo.getWidth();
                        // Height in multiplier units; the place helpers add it to the column sums,
                        // so only relative values matter.
                        int h = uiInfo.getHeight().getHeightMultiplier();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blockView.getLayoutParams();

                        if (BlockFlags.blockLayout.isEnabled()) {
                            // A previous block asked for the next one below it, so this block goes
                            // into that column (or spans both if full width), regardless of
                            // balance.
                            if (holder.pendingBelow != GroupBelowPrevious.NONE) {
                                if (blockWidth == BlockInfo.UiInfo.Width.FULL) {
                                    placeFullWidth(params, blockView, h);
                                } else {
                                    if (holder.pendingBelow == GroupBelowPrevious.LEFT) {
                                        placeLeft(params, blockView, h);
                                    } else {
                                        placeRight(params, blockView, h);
                                    }
                                }

                                holder.pendingBelow = GroupBelowPrevious.NONE;
                            } else {
                                /* Keep columns balanced */
                                if (holder.leftHeight == holder.rightHeight) {
                                    if (blockWidth != BlockInfo.UiInfo.Width.FULL) {
                                        placeLeft(params, blockView, h);
                                    } else {
                                        placeFullWidth(params, blockView, h);
                                    }
                                } else if (holder.leftHeight > holder.rightHeight) {
                                    if (blockWidth == BlockInfo.UiInfo.Width.HALF) {
                                        placeRight(params, blockView, h);
                                    } else {
                                        placeFullWidth(params, blockView, h);
                                    }
                                } else if (holder.leftHeight < holder.rightHeight) {
                                    if (blockWidth == BlockInfo.UiInfo.Width.HALF) {
                                        placeLeft(params, blockView, h);
                                    } else {
                                        placeFullWidth(params, blockView, h);
                                    }
                                }
                            }
                        } else {
                            // With the block layout flag off, every block spans the full width in
                            // order.
                            placeFullWidth(params, blockView, h);
                        }

                        /* Keep some blocks as full-width - no margins */
                        BlockInfo blockInfo1 = blockCreator.getBlockInfo();
                        // For these types the labelled break skips setLayoutParams and the
                        // next-block-below check; the margin changes are made on the object
                        // returned by getLayoutParams.
                        if (blockInfo1 != null) {
                            switch (blockInfo1.getBlockType()) {
                                case BANNER_IMAGE: {
                                    params.leftMargin = 0;
                                    params.rightMargin = 0;
                                    break layout;
                                }

                                case SEPARATOR:
                                case TOGGLE:
                                case LIST_HEADER: {
                                    params.leftMargin = 0;
                                    params.rightMargin = 0;
                                    params.topMargin = 0;
                                    params.bottomMargin = 0;
                                    break layout;
                                }

                                default:
                                    break;
                            }
                        }

                        blockView.setLayoutParams(params);

                        // A full-width block is stored as both lastLeftBlock and lastRightBlock,
                        // so it matches the first test and marks RIGHT.
                        if (uiInfo.isNextBlockBelowRequired()) {
                            if (blockView == holder.lastRightBlock) {
                                holder.pendingBelow = GroupBelowPrevious.RIGHT;
                            } else {
                                holder.pendingBelow = GroupBelowPrevious.LEFT;
                            }
                        }
                    }

                    // Android rejects adding a view that already has a parent, so a reused view is
                    // detached from wherever it still sits.
                    if (blockCreator.viewHolder.getBlockView().getParent() != null) {
                        ViewGroup parent = (ViewGroup) blockCreator.viewHolder.getBlockView().getParent();
                        parent.removeView(blockCreator.viewHolder.getBlockView());
                    }
                    holder.blocksContainer.addView(blockCreator.viewHolder.getBlockView());
                    reloadedBlockCreators.add(blockCreator);
                } catch (Exception e) {
                    // A failing block is skipped and not added to reloadedBlockCreators, so a
                    // reused creator that throws is unregistered below; a new one is unregistered here.
                    if (isNewCreator && blockCreator != null) {
                        // A reused creator that throws is handled later, when the fragment's
                        // leftover creators are unregistered.
                        blockCreator.unregisterFromChanges();
                    }
                    ErrorReporter.report(e, "Malformed block's data found for: " + blockInfo.getId());
                }

                // The loop keeps the last action whose path matches, and the button is hidden when
                // none does or the nav doc is not a BlocksListNavDoc.
                NavigationBarAction foundPostAction = null;
                for (NavigationBarAction navigationBarAction : navDoc instanceof BlocksListNavDoc ? ((BlocksListNavDoc) navDoc).getNavigationBarActions() : Collections.<NavigationBarAction>emptyList()) {
                    if ("feed-ui/create-post".equals(navigationBarAction.getPath())) {
                        foundPostAction = navigationBarAction;
                    }
                }

                holder.postContainer.setVisibility(foundPostAction != null ? View.VISIBLE : View.GONE);
                if (foundPostAction != null) {
                    ContrastModeHelper helper = DatadogUserInfoProvider.INSTANCE.getContrastModeHelper();
                    JsonNode jsonNode = ThemeHelper.getInstance().requireTheme().getDefault()
                                    .path("navigation_bar");

                    // In a non-default contrast mode the contrast palette colour is used;
                    // otherwise the theme's navigation_bar background_color, with white when
                    // parsing fails.
                    int color = (helper.appearance != ContrastModeHelper.Appearance.Default ? helper.colorOr(ContrastModeColor.Background3, Color.WHITE) : ThemeHelper.getInstance().parseColorOrDefault(jsonNode.path("background_color").asText(), Color.WHITE));
                    holder.postContainer.setBackgroundColor(color);

                    color = (helper.appearance != ContrastModeHelper.Appearance.Default ? helper.colorOr(ContrastModeColor.Primary, Color.WHITE) : ThemeHelper.getInstance().parseColorOrDefault(jsonNode.path("title").path("font_color").asText(), Color.WHITE));

                    // The first matching state set wins, so enabled buttons use the theme colour
                    // and disabled ones light grey.
                    final ColorStateList listColor = new ColorStateList(
                            new int[][]{
                                    new int[]{android.R.attr.state_enabled}, // enabled
                                    new int[]{-android.R.attr.state_enabled}, // disabled
                            },
                            new int[]{
                                    color, // enabled
                                    Color.LTGRAY // disabled
                            }
                    );

                    holder.postButton.setTextColor(listColor);
                    holder.postButton.setText(foundPostAction.getTitle());
                    final NavigationBarAction postAction = foundPostAction;
                    holder.postButton.setOnClickListener(v -> DatadogUserInfoProvider.INSTANCE.getAppScriptsExecutor().executeAppScript(postAction));
                }
            }

            // Removing the reloaded creators leaves only those with no block in this pass, which
            // are unregistered before the list is refilled in blockInfos order.
            List<BlockCreator<?, ?, ?>> blockCreators = (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList());
            blockCreators.removeAll(reloadedBlockCreators);

            for (BlockCreator<?, ?, ?> blockCreator : (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList())) {
                blockCreator.unregisterFromChanges();
            }

            (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()).clear();
            (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()).addAll(reloadedBlockCreators);

            // Runs after the list is refilled, so it counts only creators for the current blocks.
            focusHintEditText();
        }
    }

    /**
     * Sets the view enabled and returns null in place of a Unit value.
     */
    public static Unit enableView(View view) {
        view.setEnabled(true);
        return null;
    }

    /**
     * Same effect as enableView: enables the view and returns null.
     */
    public static Unit reenableView(View view) {
        view.setEnabled(true);
        return null;
    }

    private BlockCreator<?, ?, ?> findCreator(BlockInfo<?, ?> blockInfo) {
        // Returns the first creator in the fragment's list that was built from this info, or null
        // so the caller builds a new one.
        for (BlockCreator<?, ?, ?> blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
            if (blockCreator.isFromBlockInfo(blockInfo)) {
                return blockCreator;
            }
        }
        return null;
    }

    /**
     * Focuses the hint edit text block and opens the keyboard when it is the only one.
     */
    private void focusHintEditText() {
        List<BlockCreator<?, ?, ?>> blockCreators = new ArrayList<>();
        for (BlockCreator<?, ?, ?> creator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList()) {
            if (creator instanceof HintEditTextBlockCreator) blockCreators.add(creator);
        }

        // With no hint edit text, or more than one, nothing is focused.
        if (blockCreators.size() == 1) {
            ((HintEditTextBlockCreator) blockCreators.get(0)).focusEditTextAndShowSoftKeyboard();
        }
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Called from the constructor as well, so holder must already be built when this runs.
        JsonNode navTheme = ThemeHelper.getInstance().requireTheme().getNav(navDoc.getNavtype());
        Themer.applyBackground("view", holder.blocksContainer, navTheme, ContrastModeColor.Background4);
        Themer.applyScrollViewBackground("view", holder.scroller, navTheme, null);
    }

    public final void reapplyTheme() {
        final JsonNode navTheme = ThemeHelper.getInstance().requireTheme().getNav(navDoc.getNavtype());
        // Each existing creator gets the current nav theme before its view is rethemed, then the
        // container and scroller are themed.
        for (BlockCreator<?, ?, ?> blockCreator : (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator<?, ?, ?>>emptyList())) {
            blockCreator.withNavThemeDirectives(navTheme)
                        .reThemeBlockView();
        }
        applyTheme();
    }

    /**
     * Clears all blocks.
     */
    public final void clearBlocks() {
        // Column counters and the creator list stay as they are; refreshBlocks resets the column
        // state itself before laying out.
        holder.blocksContainer.removeAllViews();
        holder.scroller.reset();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the listener whose lambda holds the post action.
        holder.postButton.setOnClickListener(null);
    }

    public final class BlocksHolder extends NavView.ViewHolder {
        protected final NavigationScroller scroller;
        protected final RelativeLayout blocksContainer;
        protected final ViewGroup postContainer;
        protected final MaterialButton postButton;
        /**
         * Anchor between the columns; its id is the target of LEFT_OF and RIGHT_OF rules.
         */
        View postView;
        /**
         * Last block in each column, the target of the next BELOW rule; null means the next block
         * in that column aligns to the parent top.
         */
        ViewGroup lastLeftBlock;
        ViewGroup lastRightBlock;
        /**
         * Column for the next block when the previous one required a block below it; cleared once
         * used.
         */
        GroupBelowPrevious pendingBelow = GroupBelowPrevious.NONE;
        /**
         * Summed height multipliers per column; a full-width block sets both to the same value.
         */
        int leftHeight = 0;
        int rightHeight = 0;

        public BlocksHolder(View view) {
            super(view);
            scroller = (NavigationScroller) view.findViewById(R.id.scroller);
            blocksContainer = (RelativeLayout) view.findViewById(R.id.blocks_container);
            postContainer = (ViewGroup) view.findViewById(R.id.post_container);
            postButton = (MaterialButton) view.findViewById(R.id.post_button);
        }
    }

    @Override
    public final NavView.ViewHolder getViewHolder() {
        return holder;
    }
    
    /**
     * Each half column gets half of post_item_margin on its inner edge, so the two halves together
     * leave one full margin between them; with a 16px dimension, each side gets 8.
     */
    private void placeLeft(RelativeLayout.LayoutParams params, ViewGroup blockView, int height) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, holder.postView.getId());

        // getDimension returns pixels as a float, and the cast truncates after halving.
        int margin = (int) (blockView.getContext().getResources().getDimension(R.dimen.post_item_margin) / 2);
        params.rightMargin = margin;

        alignBelowLeft(params);

        holder.lastLeftBlock = blockView;
        holder.leftHeight += height;
    }

    /**
     * BELOW needs the anchor's id, which refreshBlocks assigns from the block index.
     */
    private void alignBelowLeft(RelativeLayout.LayoutParams params) {
        if (holder.lastLeftBlock != null) {
            params.addRule(RelativeLayout.BELOW, holder.lastLeftBlock.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    private void placeRight(RelativeLayout.LayoutParams params, ViewGroup blockView, int height) {
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.RIGHT_OF, holder.postView.getId());

        int margin = (int) (blockView.getContext().getResources().getDimension(R.dimen.post_item_margin) / 2);
        params.leftMargin = margin;

        alignBelowRight(params);

        holder.lastRightBlock = blockView;
        holder.rightHeight += height;
    }

    private void alignBelowRight(RelativeLayout.LayoutParams params) {
        if (holder.lastRightBlock != null) {
            params.addRule(RelativeLayout.BELOW, holder.lastRightBlock.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * Goes under the taller column, or the left one on a tie. Example: left 3, right 1, height 2
     * aligns below lastLeftBlock and sets both sums to 5, so later half blocks start level.
     */
    private void placeFullWidth(RelativeLayout.LayoutParams params, ViewGroup blockLayout, int height) {
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int margin = (int) (blockLayout.getContext().getResources().getDimension(R.dimen.post_item_margin));
        // Full-width blocks use the whole margin on both sides, twice what each half block gets on
        // its inner edge.
        params.leftMargin = params.rightMargin = margin;

        if (holder.leftHeight >= holder.rightHeight) {
            alignBelowLeft(params);
            holder.leftHeight += height;
            holder.rightHeight = holder.leftHeight;
        } else {
            alignBelowRight(params);
            holder.rightHeight += height;
            holder.leftHeight = holder.rightHeight;
        }

        holder.lastLeftBlock = blockLayout;
        holder.lastRightBlock = blockLayout;
    }

    /**
     * Which column the next block must go into: NONE, under the last left block, or under the last
     * right block.
     */
    public enum GroupBelowPrevious {
        NONE, LEFT, RIGHT;
    }

    /**
     * Every positioning rule the place helpers add, listed so refreshBlocks can remove each one
     * from reused views before laying them out again.
     */
    public enum HomePositionRules {
        ALIGN_PARENT_LEFT(RelativeLayout.ALIGN_PARENT_LEFT),
        ALIGN_PARENT_RIGHT(RelativeLayout.ALIGN_PARENT_RIGHT),
        LEFT_OF(RelativeLayout.LEFT_OF),
        RIGHT_OF(RelativeLayout.RIGHT_OF),
        ALIGN_PARENT_TOP(RelativeLayout.ALIGN_PARENT_TOP),
        BELOW(RelativeLayout.BELOW);

        final int rule;

        HomePositionRules(int rule) {
            this.rule = rule;
        }
    }
}
