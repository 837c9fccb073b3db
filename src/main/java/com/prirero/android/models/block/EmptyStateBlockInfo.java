/*
 * Ties the empty-state block to its content, to named-action data, and to a new
 * EmptyStateBlockCreator on each call.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.core.type.TypeReference;

public class EmptyStateBlockInfo extends AdjustableSizeBlockInfo<EmptyStateContent> {
    @Override
    public TypeReference<MultipleActionBlockData<EmptyStateContent>> getLazyDataType() {
        // The anonymous subclass keeps the full generic type for Jackson.
        return new TypeReference<MultipleActionBlockData<EmptyStateContent>>() {
        };
    }

    @Override
    protected EmptyStateBlockCreator getBlockCreatorInner() {
        return new EmptyStateBlockCreator();
    }
}
