package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Block of the newer family: its data carries named actions (see {@link NewBlockCreator}).
 */
public abstract class AdjustableSizeBlockInfo<C extends BlockContent> extends BlockInfo<C, MultipleActionBlockData<C>.Actions> {
    @JsonProperty("data") private MultipleActionBlockData<C> embeddedBlockData;

    @Override
    public MultipleActionBlockData<C> getEmbeddedBlockData() {
        return embeddedBlockData;
    }
}
