/*
 * Ties the image block to ImageContent data with a plain action list, and makes a new
 * ImageBlockCreator on each call.
 */
package com.prirero.android.models.block;

import com.fasterxml.jackson.core.type.TypeReference;

public class ImageBlockInfo extends FixedSizeBlockInfo<ImageContent> {
    @Override
    public TypeReference<ActionListBlockData<ImageContent>> getLazyDataType() {
        return new TypeReference<ActionListBlockData<ImageContent>>() {
        };
    }

    @Override
    protected ImageBlockCreator getBlockCreatorInner() {
        return new ImageBlockCreator();
    }
}
