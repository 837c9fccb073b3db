/*
 * Ties the list-row block to ListRowBlockContent with a plain action list, and gives each
 * getNewBlockCreator call a new ListRowBlockCreator.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.core.type.TypeReference;

public class ListRowBlockInfo extends FixedSizeBlockInfo<ListRowBlockContent> {
    @Override
    public TypeReference<ActionListBlockData<ListRowBlockContent>> getLazyDataType() {
        return new TypeReference<ActionListBlockData<ListRowBlockContent>>() {
        };
    }

    @Override
    protected ListRowBlockCreator getBlockCreatorInner() {
        return new ListRowBlockCreator();
    }
}
