package com.prirero.android.fragments.agenda

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo

/**
 * Tells list diffing which agenda rows are the same row, by id, and whether their contents
 * changed.
 */
class BaseAgendaRowInfoDiffUtil : DiffUtil.ItemCallback<BaseAgendaRowInfo>() {

    override fun areItemsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean {
        // This uses BaseAgendaRowInfo's equals; if that is not overridden it compares identity, so
        // every new instance counts as changed.
        return oldItem == newItem
    }

}
