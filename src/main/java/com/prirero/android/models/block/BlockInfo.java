package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.common.AttachmentBlockInfo;
import com.prirero.android.models.block.common.ListHeaderBlockInfo;
import com.prirero.android.models.block.common.SeparatorBlockInfo;
import com.prirero.android.models.block.common.ToggleBlockInfo;
import com.prirero.android.models.block.common.select.SelectBlockInfo;
import com.prirero.android.modules.feed.CommentBlockInfo;
import com.prirero.android.modules.feed.InlineBlockInfo;
import com.prirero.android.modules.feed.TopicBlockInfo;
import com.prirero.android.modules.meeting.MeetingBlockInfo;

import java.io.Serializable;

/**
 * One block of a blocks document, read from JSON by its "type" (the strings of {@link BlockType});
 * it makes the {@link BlockCreator} that shows it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = TextBlockInfo.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = TextBlockInfo.class, name = BlockType.Constants.BLOCK_TEXT),
        @JsonSubTypes.Type(value = ImageBlockInfo.class, name = BlockType.Constants.BLOCK_IMAGE),
        @JsonSubTypes.Type(value = ListRowBlockInfo.class, name = BlockType.Constants.BLOCK_LIST_ROW),
        @JsonSubTypes.Type(value = EmptyStateBlockInfo.class, name = BlockType.Constants.BLOCK_EMPTY_STATE),
        @JsonSubTypes.Type(value = ListHeaderBlockInfo.class, name = BlockType.Constants.BLOCK_LIST_HEADER),
        @JsonSubTypes.Type(value = SeparatorBlockInfo.class, name = BlockType.Constants.BLOCK_SEPARATOR),
        @JsonSubTypes.Type(value = ToggleBlockInfo.class, name = BlockType.Constants.BLOCK_TOGGLE),
        @JsonSubTypes.Type(value = AttachmentBlockInfo.class, name = BlockType.Constants.BLOCK_COMMON_ATTACH_IMAGE_PREVIEW),
        @JsonSubTypes.Type(value = SelectBlockInfo.class, name = BlockType.Constants.BLOCK_COMMON_EDIT_SELECT),
        @JsonSubTypes.Type(value = TopicBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_TOPIC),
        @JsonSubTypes.Type(value = CommentBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_COMMENT),
        @JsonSubTypes.Type(value = InlineBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_INLINE),
        @JsonSubTypes.Type(value = MeetingBlockInfo.class, name = BlockType.Constants.BLOCK_MEETING),
})
public abstract class BlockInfo<C extends BlockContent, A> implements Serializable {
    @JsonProperty("id") private String id;
    @JsonProperty("type") private String type;
    @JsonProperty("author_id") private String authorId;
    @JsonProperty("ui") private UiInfo uiInfo;
    @JsonProperty("reload_on") private java.util.Map<String, Object> reloadOn;
    /** Set on the last block of a page: what the data source is asked for to load the next one. */
    @JsonProperty("next_page") private Object nextPage;
    /** Set on an input block: the key its value is sent under when the page sends its data. */
    @JsonProperty("input_key") private String inputKey;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAuthorId() {
        return authorId;
    }

    public java.util.Map<String, Object> getReloadOn() {
        return reloadOn;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public Object getNextPage() {
        return nextPage;
    }

    public String getInputKey() {
        return inputKey;
    }

    public BlockType getBlockType() {
        return BlockType.fromTypeString(type);
    }

    public abstract BlockData<C, A> getEmbeddedBlockData();

    /** The type the block's data has when it is loaded later from the block's data source. */
    public abstract TypeReference<? extends BlockData<C, A>> getLazyDataType();

    protected abstract BlockCreator<C, A, ?> getBlockCreatorInner();

    /** A new creator bound to this block. */
    public BlockCreator<C, A, ?> getNewBlockCreator() {
        return getBlockCreatorInner().withBlockInfo(this);
    }

    /** Size of a block on a blocks page: its width in columns and its height in units. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UiInfo implements Serializable {
        @JsonProperty("width") private Width width = Width.FULL;
        @JsonProperty("height") private Height height = Height.SINGLE;
        /** The block after this one goes beneath it, in its column. */
        @JsonProperty("next_block_below_required") private boolean nextBlockBelowRequired;

        public Width getWidth() {
            return width;
        }

        public Height getHeight() {
            return height;
        }

        public boolean isNextBlockBelowRequired() {
            return nextBlockBelowRequired;
        }

        public enum Width {
            @JsonProperty("full") FULL,
            @JsonProperty("half") HALF
        }

        public enum Height {
            @JsonProperty("single") SINGLE(1),
            @JsonProperty("double") DOUBLE(2),
            @JsonProperty("triple") TRIPLE(3);

            private final int heightMultiplier;

            Height(int heightMultiplier) {
                this.heightMultiplier = heightMultiplier;
            }

            public int getHeightMultiplier() {
                return heightMultiplier;
            }
        }
    }
}
