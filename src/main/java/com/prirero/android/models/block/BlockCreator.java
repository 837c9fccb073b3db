package com.prirero.android.models.block;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.appreload.BaseAppReloadReceiver;
import com.prirero.android.helpers.Themer;
import com.prirero.android.utils.ReloadTriggers;
import com.prirero.android.utils.RenderValues;
import com.prirero.reraa17.R;

import app.MustacheHelper;

/**
 * Shows one block: inflates the view of the block's type, binds the block's content, wires its
 * actions and applies its theme. Subclasses add what their block type shows.
 */
public abstract class BlockCreator<C extends BlockContent, A, H extends BlockCreator.BlockViewHolder> {

    /** The holder of the block's view, set by {@link #createNewBlockView} or {@link #withViewHolder}. */
    public H viewHolder;

    /** Whether the block is drawn on a raised card (the elevated layout of its type). */
    protected boolean elevated;

    private BlockInfo<C, A> blockInfo;

    private JsonNode navThemeDirectives = MissingNode.getInstance();

    /** Announces a block with actions as a button, so screen readers offer the tap. */
    protected final View.AccessibilityDelegate accessibilityClickDelegate = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(android.widget.Button.class.getName());
            info.setClickable(true);
        }
    };

    @SuppressWarnings("unchecked")
    BlockCreator<C, A, H> withBlockInfo(BlockInfo<?, ?> blockInfo) {
        this.blockInfo = (BlockInfo<C, A>) blockInfo;
        return this;
    }

    /** Rebinds the creator to a newer copy of its block, keeping its view. */
    public BlockCreator<C, A, H> withUpdatedBlockInfo(BlockInfo<?, ?> blockInfo) {
        return withBlockInfo(blockInfo);
    }

    /**
     * Inflates the view of the block's type into a holder (the elevated layout when the theme or
     * the type asks for a card) and gives it the id {@code index}.
     */
    @SuppressWarnings("unchecked")
    public BlockCreator<C, A, H> createNewBlockView(ViewGroup parent, int index) {
        BlockType type = blockInfo.getBlockType();
        elevated = isElevated(type);
        viewHolder = (H) type.createBlockViewHolder(parent, elevated);
        return withNewViewId(index);
    }

    /** Binds the creator to a holder a list adapter made (see {@link BlockType#createBlockViewHolder}). */
    @SuppressWarnings("unchecked")
    public BlockCreator<C, A, H> withViewHolder(BlockViewHolder holder, boolean elevated) {
        this.viewHolder = (H) holder;
        this.elevated = elevated;
        return this;
    }

    public BlockCreator<C, A, H> withNewViewId(int index) {
        viewHolder.getBlockView().setId(index);
        return this;
    }

    /** Theme of the document the block stands in; the block's own directives go over it. */
    public BlockCreator<C, A, H> withNavThemeDirectives(JsonNode navTheme) {
        navThemeDirectives = navTheme == null ? MissingNode.getInstance() : navTheme;
        return this;
    }

    /** Whether the block is drawn elevated: the "card" directive of its theme, else its type's default. */
    public boolean isElevated(BlockType type) {
        JsonNode card = getBlockDirectives().path(BlockType.ELEVATION_THEME_KEY);
        return card.isBoolean() ? card.asBoolean() : type.isDefaultElevation();
    }

    public BlockCreator<C, A, H> registerReloadTriggers() {
        return this;
    }

    public void unregisterFromChanges() {
    }

    public BlockCreator<C, A, H> adjustViewHeight() {
        return this;
    }

    /**
     * Calls the listener once the block's data is there; the data that came embedded in the
     * document is there at once.
     */
    public void loadLazyBlockData(BlockDataLoadedListener listener) {
        listener.onBlockDataLoaded();
    }

    /** Shows the block's title (hidden when empty) and wires the block's actions. */
    public BlockCreator setupBlockView() {
        if (viewHolder.titleView != null) {
            String title = optionalRender(getBlockContent().getTitleText());
            viewHolder.titleView.setText(title);
            viewHolder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return setupActions();
    }

    protected BlockCreator setupActions() {
        return this;
    }

    /** Applies the block's "title" directives to its title; subclasses theme their own views after. */
    public BlockCreator themeBlockView() {
        if (viewHolder.titleView != null) {
            Themer.applyTextStyle("title", viewHolder.titleView, getBlockDirectives(), null);
        }
        return this;
    }

    public BlockCreator reThemeBlockView() {
        return themeBlockView();
    }

    public boolean isFromBlockInfo(BlockInfo<?, ?> other) {
        return blockInfo != null && other != null && TextUtils.equals(blockInfo.getId(), other.getId());
    }

    public BlockInfo<C, A> getBlockInfo() {
        return blockInfo;
    }

    public BlockInfo.UiInfo getUiInfo() {
        return blockInfo.getUiInfo();
    }

    public BlockInfo.UiInfo.Height getViewHeight() {
        BlockInfo.UiInfo uiInfo = getUiInfo();
        return uiInfo == null ? BlockInfo.UiInfo.Height.SINGLE : uiInfo.getHeight();
    }

    public boolean isSingleHeightBlock() {
        return getViewHeight() == BlockInfo.UiInfo.Height.SINGLE;
    }

    public BlockData<C, A> getBlockData() {
        return blockInfo.getEmbeddedBlockData();
    }

    public String getId() {
        return blockInfo.getId();
    }

    /** What the block listens to for reloads; null when it reloads on nothing. */
    public BaseAppReloadReceiver getBlockReloadReceiver() {
        return null;
    }

    /** The server events the block reloads on; none unless its block says. */
    public ReloadTriggers getReloadTriggers() {
        return new ReloadTriggers(null);
    }

    public void onReloadTriggered() {
    }

    /** Leaves the block without the tap feedback of a clickable block. */
    public void removeBlockClickFeedback() {
    }

    public C getBlockContent() {
        return blockInfo.getEmbeddedBlockData().getContent();
    }

    public A getActions() {
        return blockInfo.getEmbeddedBlockData().getActions();
    }

    /** The block's theme directives, over those of its document. */
    public JsonNode getBlockDirectives() {
        JsonNode own = blockInfo.getEmbeddedBlockData() == null ? MissingNode.getInstance()
                : blockInfo.getEmbeddedBlockData().getBlockTheme();
        if (!own.isObject()) {
            return navThemeDirectives;
        }
        if (!navThemeDirectives.isObject()) {
            return own;
        }
        com.fasterxml.jackson.databind.node.ObjectNode merged =
                ((com.fasterxml.jackson.databind.node.ObjectNode) navThemeDirectives).deepCopy();
        merged.setAll((com.fasterxml.jackson.databind.node.ObjectNode) own);
        return merged;
    }

    /** Renders the template values in a text of the block; null stays empty. */
    protected String optionalRender(String text) {
        return text == null ? "" : MustacheHelper.render(text, getRenderValues());
    }

    /** The values the block's templates are rendered with. */
    protected RenderValues getRenderValues() {
        return new RenderValues();
    }

    /** Key of an input block's value in the data the page sends; null for other blocks. */
    public String getBlockInputKey() {
        return blockInfo.getInputKey();
    }

    /** The value an input block holds now (see {@link BlockViewHolder#getInputValue}). */
    public Object getBlockInputValue() {
        return viewHolder.getInputValue();
    }

    /** The block's page came on screen. */
    public void onBlockVisible() {
    }

    /** The block's page left the screen. */
    public void onBlockHidden() {
    }

    public Bundle getBundleToRestore() {
        return null;
    }

    public void restoreFromBundle(Bundle bundle) {
    }

    public interface BlockDataLoadedListener {
        void onBlockDataLoaded();
    }

    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public BlockViewHolder(ViewGroup blockView) {
            super(blockView);
            titleView = blockView.findViewById(getBlockTitleId());
        }

        public ViewGroup getBlockView() {
            return (ViewGroup) itemView;
        }

        protected int getBlockTitleId() {
            return R.id.block_title;
        }

        /** What an input block's view holds; views that take no input hold nothing. */
        public Object getInputValue() {
            return null;
        }
    }
}
