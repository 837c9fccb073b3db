/*
 * Binds separator blocks to the plain BlockContent type, since a separator has no content class of
 * its own; lazy data is read through this token, and each call makes a new SeparatorBlockCreator.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.MultipleActionBlockData;

public class SeparatorBlockInfo extends AdjustableSizeBlockInfo<BlockContent> {
    @Override
    public TypeReference<MultipleActionBlockData<BlockContent>> getLazyDataType() {
        return new TypeReference<MultipleActionBlockData<BlockContent>>() {
        };
    }

    @Override
    protected SeparatorBlockCreator getBlockCreatorInner() {
        return new SeparatorBlockCreator();
    }
}
