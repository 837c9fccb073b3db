/*
 * Ties the form's attachment block to AttachmentContent, so Jackson reads its "data" as a
 * MultipleActionBlockData with named actions.
 */
package com.prirero.android.models.block.common;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.models.block.AdjustableSizeBlockInfo;
import com.prirero.android.models.block.MultipleActionBlockData;

/** The attachment block of a form ("block_common_attach_image_preview"). */
public class AttachmentBlockInfo extends AdjustableSizeBlockInfo<AttachmentContent> {
    @Override
    public TypeReference<MultipleActionBlockData<AttachmentContent>> getLazyDataType() {
        return new TypeReference<MultipleActionBlockData<AttachmentContent>>() {
        };
    }

    /**
     * Each call makes a new AttachmentBlockCreator, which BlockInfo.getNewBlockCreator then binds
     * to this block.
     */
    @Override
    protected AttachmentBlockCreator getBlockCreatorInner() {
        return new AttachmentBlockCreator();
    }
}
