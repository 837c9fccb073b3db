/*
 * Binds list-header blocks to ListHeaderContent: Jackson reads a block's lazy data through this
 * type token, and each call makes a new ListHeaderBlockCreator.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;

public class ListHeaderBlockInfo extends AdjustableSizeBlockInfo<ListHeaderContent> {
    @Override
    public TypeReference<MultipleActionBlockData<ListHeaderContent>> getLazyDataType() {
        // The anonymous subclass keeps the generic type past erasure.
        return new TypeReference<MultipleActionBlockData<ListHeaderContent>>() {
        };
    }

    @Override
    protected ListHeaderBlockCreator getBlockCreatorInner() {
        return new ListHeaderBlockCreator();
    }
}
