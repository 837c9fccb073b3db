/*
 * Shows a select block's items as rows in a RecyclerView. Each row is inflated from
 * item_block_select, bound to the item at its position, and reports a tap to the listener with
 * that item. The title's colour follows the contrast-mode helper when that helper has a custom
 * appearance.
 */
package com.prirero.android.models.block.common.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.block.common.select.SelectBlockCreator
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.prirero.reraa17.R

/** The rows of a select block's list; a tap on a row hands its item to the listener. */
class SelectBlockAdapter(
    private val items: List<SelectableContent>,
    private val listener: SelectBlockCreator.SelectBlockItemListener,
    private val contrastModeHelper: ContrastModeHelper
) : RecyclerView.Adapter<SelectBlockAdapter.ItemHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.selectableItemTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_block_select, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Without a custom appearance, the adapter sets no colour and leaves the title as the
        // layout styles it.
        if (contrastModeHelper.hasCustomAppearance()) {
            holder.title.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
        }
        // The click listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener { listener.onSelectBlockItemSelected(item) }
    }

    override fun getItemCount() = items.size
}
