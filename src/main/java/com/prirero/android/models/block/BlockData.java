package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.Serializable;

/**
 * A block's data: its content, its actions (their form differs between block families) and the
 * theme directives of the block.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BlockData<C extends BlockContent, A> implements Serializable {
    @JsonProperty("content") private C content;
    @JsonProperty("theme") private transient JsonNode blockTheme;

    public C getContent() {
        return content;
    }

    public JsonNode getBlockTheme() {
        return blockTheme == null ? MissingNode.getInstance() : blockTheme;
    }

    public abstract A getActions();
}
