package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Block of the older family: its data carries a plain action list (see {@link OldBlockCreator}).
 */
public abstract class FixedSizeBlockInfo<C extends BlockContent> extends BlockInfo<C, List<Action>> {
    @JsonProperty("data") private ActionListBlockData<C> embeddedBlockData;

    @Override
    public ActionListBlockData<C> getEmbeddedBlockData() {
        return embeddedBlockData;
    }
}
