/*
 * Binds the feed post block to its content class. getLazyDataType makes Jackson read the lazy data
 * as MultipleActionBlockData of TopicContent, with the generic type kept by the anonymous
 * subclass, and getBlockCreatorInner supplies a fresh TopicBlockCreator.
 */
package com.prirero.android.modules.feed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.TopicContent;

/** A feed post ("block_feed_topic"). */
public class TopicBlockInfo extends AdjustableSizeBlockInfo<TopicContent> {
    @Override
    public TypeReference<MultipleActionBlockData<TopicContent>> getLazyDataType() {
        return new TypeReference<MultipleActionBlockData<TopicContent>>() {
        };
    }

    @Override
    protected TopicBlockCreator getBlockCreatorInner() {
        return new TopicBlockCreator();
    }
}
