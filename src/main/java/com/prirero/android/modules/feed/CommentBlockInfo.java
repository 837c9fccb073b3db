/*
 * Binds the comment feed block to its content class. getLazyDataType makes Jackson read the
 * block's lazy data as MultipleActionBlockData of CommentContent, and the anonymous subclass keeps
 * that generic type at runtime. getBlockCreatorInner supplies a fresh CommentBlockCreator.
 */
package com.prirero.android.modules.feed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;
import com.prirero.android.modules.feed.data.CommentContent;

/** A comment shown as its own feed block ("block_feed_comment"). */
public class CommentBlockInfo extends AdjustableSizeBlockInfo<CommentContent> {
    @Override
    public TypeReference<MultipleActionBlockData<CommentContent>> getLazyDataType() {
        return new TypeReference<MultipleActionBlockData<CommentContent>>() {
        };
    }

    @Override
    protected CommentBlockCreator getBlockCreatorInner() {
        return new CommentBlockCreator();
    }
}
