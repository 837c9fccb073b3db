package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import o.StickyHeaderAdapter
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType

/**
 * Shows the blocks of a blocks list: each block gets the view of its type (the elevated one when
 * its theme asks for a card) and a creator that binds the block into it.
 */
class BlocksListRecyclerAdapter(
    val list: MutableList<BlockInfo<*, *>>,
    private val navThemeDirectives: JsonNode?
) : RecyclerView.Adapter<BlockCreator.BlockViewHolder>(), StickyHeaderAdapter {

    /** Whether a next page is being loaded. */
    var isLoading = false

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        val blockInfo = list[position]
        val type = blockInfo.blockType
        val elevated = blockInfo.newBlockCreator.withNavThemeDirectives(navThemeDirectives).isElevated(type)
        return type.viewType + if (elevated) BlockType.ELEVATION_MAGIC_NUMBER else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockCreator.BlockViewHolder =
        BlockType.fromViewType(viewType % BlockType.ELEVATION_MAGIC_NUMBER)
            .createBlockViewHolder(parent, viewType >= BlockType.ELEVATION_MAGIC_NUMBER)

    override fun onBindViewHolder(holder: BlockCreator.BlockViewHolder, position: Int) {
        list[position].newBlockCreator
            .withNavThemeDirectives(navThemeDirectives)
            .withViewHolder(holder, holder.itemViewType >= BlockType.ELEVATION_MAGIC_NUMBER)
            .setupBlockView()
            .themeBlockView()
    }

    /** A blocks list's sections are its list-header blocks, shown in line: no block heads a sticky group. */
    override fun getHeaderId(position: Int): Long = -1L

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        onCreateViewHolder(parent, BlockType.LIST_HEADER.viewType)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder as BlockCreator.BlockViewHolder, position)
}
