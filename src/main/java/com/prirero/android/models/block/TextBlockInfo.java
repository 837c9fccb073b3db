/*
 * Ties the text block to TextContent with a plain action list and a new TextBlockCreator.
 * BlockInfo also falls back to this class for unknown type strings.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.core.type.TypeReference;

public class TextBlockInfo extends FixedSizeBlockInfo<TextContent> {
    @Override
    public TypeReference<ActionListBlockData<TextContent>> getLazyDataType() {
        return new TypeReference<ActionListBlockData<TextContent>>() {
        };
    }

    @Override
    protected TextBlockCreator getBlockCreatorInner() {
        return new TextBlockCreator();
    }
}
