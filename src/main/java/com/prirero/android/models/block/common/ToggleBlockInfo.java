/*
 * Binds toggle blocks to ToggleContent: Jackson reads their lazy data through this type token, and
 * each call builds a new ToggleBlockCreator.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;

public class ToggleBlockInfo extends AdjustableSizeBlockInfo<ToggleContent> {
    @Override
    public TypeReference<MultipleActionBlockData<ToggleContent>> getLazyDataType() {
        // An anonymous subclass is needed so the type argument survives erasure.
        return new TypeReference<MultipleActionBlockData<ToggleContent>>() {
        };
    }

    @Override
    protected ToggleBlockCreator getBlockCreatorInner() {
        return new ToggleBlockCreator();
    }
}
