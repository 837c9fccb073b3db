/*
 * Declares the meeting block type: it builds a MeetingBlockCreator for rendering and supplies a
 * Jackson type reference, so lazy data is read as MultipleActionBlockData of MeetingContent.
 */
package com.prirero.android.modules.meeting

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.AdjustableSizeBlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.modules.meeting.data.MeetingContent

import java.io.Serializable

class MeetingBlockInfo : AdjustableSizeBlockInfo<MeetingContent>(), Serializable {
    override fun getBlockCreatorInner(): MeetingBlockCreator = MeetingBlockCreator()

    override fun getLazyDataType() = object : TypeReference<MultipleActionBlockData<MeetingContent>>() {}
}
