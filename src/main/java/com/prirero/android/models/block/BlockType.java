/*
 * Lists every content block kind the app can render. Each kind carries the type string that
 * appears in block JSON, a plain layout and an elevated layout, a RecyclerView view-type int, a
 * view holder class, and whether it is elevated by default. fromTypeString and fromViewType look
 * up constants by linear search over values(), and createBlockViewHolder inflates the chosen
 * layout and builds the holder by reflection.
 */
package com.prirero.android.models.block;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirero.android.cardblock.CardBlockCreator;
import com.prirero.android.models.block.common.AttachmentBlockCreator;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.block.common.ListHeaderBlockCreator;
import com.prirero.android.models.block.common.SeparatorBlockCreator;
import com.prirero.android.models.block.common.ToggleBlockCreator;
import com.prirero.android.models.block.common.select.SelectBlockCreator;
import com.prirero.android.modules.feed.CommentBlockCreator;
import com.prirero.android.modules.feed.InlineBlockCreator;
import com.prirero.android.modules.feed.TopicBlockCreator;
import com.prirero.android.modules.meeting.MeetingBlockCreator;

import o.ErrorReporter;

public enum BlockType {
    TEXT(Constants.BLOCK_TEXT, 2131624004, 2131624005, 0x01, TextBlockCreator.TextBlockViewHolder.class, true),
    IMAGE(Constants.BLOCK_IMAGE, 2131623987, 2131623988, 0x02, ImageBlockCreator.ImageBlockViewHolder.class, true),
    /**
     * BANNER_IMAGE reuses the slider holder and uses one layout for both elevation states, so
     * "block_banner" renders like a slider.
     */
    BANNER_IMAGE(Constants.BLOCK_BANNER, 2131623975, 2131623975, 0x03, SliderBlockCreator.SliderBlockViewHolder.class, false),
    LIST(Constants.BLOCK_LIST, 2131623989, 2131623990, 0x04, ListBlockCreator.ListBlockViewHolder.class, true),
    LIST_ROW(Constants.BLOCK_LIST_ROW, 2131623992, 2131623993, 0x05, ListRowBlockCreator.ListRowBlockViewHolder.class, false),
    SLIDER(Constants.BLOCK_SLIDER, 2131623999, 2131624001, 0x06, SliderBlockCreator.SliderBlockViewHolder.class, true),
    FEED_TOPIC(Constants.BLOCK_FEED_TOPIC, 2131623983, 2131623984, 0x07, TopicBlockCreator.FeedTopicViewHolder.class, true),
    FEED_COMMENT(Constants.BLOCK_FEED_COMMENT, 2131623980, 2131623981, 0x08, CommentBlockCreator.FeedCommentViewHolder.class, true),
    EDIT_TEXT(Constants.BLOCK_COMMON_EDIT_TEXT, 2131623985, 2131623986, 0x09, HintEditTextBlockCreator.HintEditTextViewHolder.class, false),
    TOGGLE(Constants.BLOCK_TOGGLE, 2131624006, 2131624007, 0x0a, ToggleBlockCreator.ToggleViewHolder.class, false),
    ATTACHMENT(Constants.BLOCK_COMMON_ATTACH_IMAGE_PREVIEW, 2131623972, 2131623974, 0x0b, AttachmentBlockCreator.AttachmentViewHolder.class, true),
    /**
     * Matched by the JSON string "block_feed_reply", as set in Constants.BLOCK_FEED_INLINE.
     */
    FEED_INLINE(Constants.BLOCK_FEED_INLINE, 2131623982, 2131623982, 0x0c, InlineBlockCreator.InlineBlockViewHolder.class, false),
    EMPTY_STATE(Constants.BLOCK_EMPTY_STATE, 2131623979, 2131623979, 0x0d, EmptyStateBlockCreator.EmptyStateBLockViewHolder.class, false),
    LIST_HEADER(Constants.BLOCK_LIST_HEADER, 2131623991, 2131623991, 0x0e, ListHeaderBlockCreator.ListHeaderBlockViewHolder.class, false),
    SEPARATOR(Constants.BLOCK_SEPARATOR, 2131623998, 2131623998, 0x0f, SeparatorBlockCreator.SeparatorBlockViewHolder.class, false),
    CARD(Constants.BLOCK_CARD, 2131623976, 2131623977, 0x10, CardBlockCreator.CardBlockViewHolder.class, false),
    MEETING(Constants.BLOCK_MEETING, 2131623994, 2131623994, 0x11, MeetingBlockCreator.MeetingViewHolder.class, false),
    SELECT(Constants.BLOCK_COMMON_EDIT_SELECT, 2131623995, 2131623995, 0x12, SelectBlockCreator.SelectBlockViewHolder.class, false),
    /**
     * UNKNOWN and CONFIG both use view type 0x00 and the text holder. Since UNKNOWN is declared
     * first, fromViewType(0) always returns UNKNOWN and never CONFIG.
     */
    UNKNOWN("", 2131624004, 2131624005, 0x00, TextBlockCreator.TextBlockViewHolder.class, false),
    CONFIG(Constants.BLOCK_LIST_CONFIG, 2131624004, 2131624005, 0x00, TextBlockCreator.TextBlockViewHolder.class, false);

    public static final int ELEVATION_MAGIC_NUMBER = 1000;

    public static final String ELEVATION_THEME_KEY = "card";

    private final String typeString;
    private final Class<? extends BlockCreator.BlockViewHolder> viewHolderClass;
    private final int blockLayout;
    private final int elevatedBlockLayout;
    private final int viewType;
    private final boolean defaultElevation;

    BlockType(final String typeString, final int blockLayout, final int elevatedBlockLayout, final int viewType, final Class<? extends BlockCreator.BlockViewHolder> viewHolderClass, final boolean defaultElevation) {
        this.typeString = typeString;
        this.blockLayout = blockLayout;
        this.elevatedBlockLayout = elevatedBlockLayout;
        this.viewType = viewType;
        this.viewHolderClass = viewHolderClass;
        this.defaultElevation = defaultElevation;
    }

    /**
     * The comparison is exact and case-sensitive, unlike the agenda lookup. "Block_Text" gives
     * UNKNOWN, and so does null, because equals(null) is false.
     */
    public static BlockType fromTypeString(final String typeString) {
        for (final BlockType type : BlockType.values()) {
            if (type.typeString.equals(typeString))
                return type;
        }
        return UNKNOWN;
    }

    /**
     * An int with no match, such as 0x20, gives UNKNOWN.
     */
    public static BlockType fromViewType(final int viewType) {
        for (final BlockType type : BlockType.values()) {
            if (type.viewType == viewType)
                return type;
        }
        return UNKNOWN;
    }

    public final String getTypeString() {
        return typeString;
    }

    public final int getViewType() {
        return viewType;
    }

    public final boolean isDefaultElevation() {
        return defaultElevation;
    }

    /**
     * isElevatedView chooses elevatedBlockLayout over blockLayout; for kinds where the two are
     * equal, such as SEPARATOR, the flag has no effect. The cast to ViewGroup sits outside the
     * try, so a layout whose root is not a ViewGroup throws ClassCastException. A failed
     * reflective construction is reported and returns null.
     */
    public final BlockCreator.BlockViewHolder createBlockViewHolder(final ViewGroup parent, final boolean isElevatedView) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final int layout = isElevatedView ? elevatedBlockLayout : blockLayout;
        final ViewGroup view = (ViewGroup) inflater.inflate(layout, parent, false);

        try {
            // Each holder class must declare a public constructor that takes a single ViewGroup.
            return viewHolderClass.getConstructor(ViewGroup.class).newInstance(view);
        } catch (final Exception e) {
            ErrorReporter.report(e);
        }

        return null;
    }

    /**
     * These are the JSON type strings. The fields are package-private, so only code in this
     * package can read them.
     */
    public static class Constants {
        static final String BLOCK_TEXT = "block_text";
        static final String BLOCK_IMAGE = "block_image";
        static final String BLOCK_BANNER = "block_banner";
        static final String BLOCK_LIST = "block_list";
        static final String BLOCK_LIST_ROW = "block_list_row";
        static final String BLOCK_SLIDER = "block_slider";
        static final String BLOCK_FEED_TOPIC = "block_feed_topic";
        static final String BLOCK_FEED_COMMENT = "block_feed_comment";
        static final String BLOCK_FEED_INLINE = "block_feed_reply";
        static final String BLOCK_COMMON_EDIT_TEXT = "block_common_edit_text";
        static final String BLOCK_TOGGLE = "block_toggle";
        static final String BLOCK_COMMON_ATTACH_IMAGE_PREVIEW = "block_common_attach_image_preview";
        static final String BLOCK_EMPTY_STATE = "block_empty_state";
        static final String BLOCK_LIST_HEADER = "block_list_header";
        static final String BLOCK_SEPARATOR = "block_separator";
        static final String BLOCK_CARD = "block_card";
        static final String BLOCK_MEETING = "block_meeting";
        static final String BLOCK_COMMON_EDIT_SELECT = "block_common_edit_select";
        /**
         * This is the only key that uses hyphens; every other key uses underscores.
         */
        static final String BLOCK_LIST_CONFIG = "block-list-config";
    }
}
