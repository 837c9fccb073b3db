/*
 * Rows are typed by the row info's rowType string. getItemViewType turns it into an
 * AgendaRowType's viewType, and onCreateViewHolder maps that number back to the same type to build
 * its holder. onBindViewHolder leaves filling the holder to the row info's own bindToViewHolder,
 * passing it the day text. The three holder classes only look up their layout's views, once, when
 * they are built.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.fragments.agenda.BaseAgendaRowInfoDiffUtil
import com.prirero.android.models.agenda.AgendaRowType
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.reraa17.R

/**
 * The paged rows of one agenda day. Each row type (AgendaRowType) names its layout and holder;
 * the row info binds itself to the holder.
 */
class AgendaDayRecyclerAdapter(
    val isInOfflineMode: Boolean,
    val dateInfo: String,
) : PagingDataAdapter<BaseAgendaRowInfo, AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder>(BaseAgendaRowInfoDiffUtil()) {

    /**
     * getItem is null for a paging placeholder, so fromTypeString then gets a null type string.
     */
    override fun getItemViewType(position: Int): Int =
        AgendaRowType.fromTypeString(getItem(position)?.rowType).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAgendaRowViewHolder =
        AgendaRowType.fromViewType(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: BaseAgendaRowViewHolder, position: Int) {
        // A placeholder row is left unbound.
        getItem(position)?.bindToViewHolder(holder, position, dateInfo)
    }

    interface AgendaBinder {
        fun bindToViewHolder(holder: BaseAgendaRowViewHolder, position: Int, simpleDayInfo: String)
    }

    abstract class BaseAgendaRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RegularAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding: RowAgendaRegularBinding = RowAgendaRegularBinding.bind(itemView)
    }

    class MasterAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        /**
         * The layout must hold a view with id title; without one, building the holder fails.
         */
        val title: TextView = itemView.findViewById(R.id.title)
    }

    class BannerAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    }
}
