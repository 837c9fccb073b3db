/*
 * Binds the reply block to its content class. getLazyDataType makes Jackson read the block's lazy
 * data as MultipleActionBlockData of InlineContent, with the generic type kept by the anonymous
 * subclass, and getBlockCreatorInner supplies a fresh InlineBlockCreator.
 */
package com.prirero.android.modules.feed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.InlineContent;

/** A reply shown inside a feed post ("block_feed_reply"). */
public class InlineBlockInfo extends AdjustableSizeBlockInfo<InlineContent> {
    @Override
    public TypeReference<MultipleActionBlockData<InlineContent>> getLazyDataType() {
        return new TypeReference<MultipleActionBlockData<InlineContent>>() {
        };
    }

    @Override
    protected InlineBlockCreator getBlockCreatorInner() {
        return new InlineBlockCreator();
    }
}
