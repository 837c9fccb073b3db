/*
 * Binds select blocks to SelectContent: Jackson reads their lazy data through the type token, and
 * each call creates a new SelectBlockCreator.
 */
package com.prirero.android.models.block.common.select

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.models.block.common.select.data.SelectContent

class SelectBlockInfo : AdjustableSizeBlockInfo<SelectContent>() {
    /**
     * The object expression keeps the generic argument at runtime.
     */
    override fun getLazyDataType() = object : TypeReference<MultipleActionBlockData<SelectContent>>() {}

    override fun getBlockCreatorInner() = SelectBlockCreator()
}
