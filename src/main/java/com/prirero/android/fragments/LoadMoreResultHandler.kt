/*
 * Handles a load-more result: it clears the adapter's loading flag and the page parameter, then
 * appends the new blocks to searchBlocks when a search parameter is present, or to blocks
 * otherwise.
 */
package com.prirero.android.fragments

import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc

internal class LoadMoreResultHandler(private val fragment: BlocksListNavFragment) : (List<BlockInfo<*,*>>) -> Unit  {
    override fun invoke(subBlocks: List<BlockInfo<*,*>>) {
        fragment.adapter.isLoading = false

        (fragment.navDoc!! as BlocksListNavDoc).dataSource.params.remove("page")
        if ((fragment.navDoc!! as BlocksListNavDoc).dataSource.params["search"] != null){
            // Add to search collection
           fragment. searchBlocks.addAll(subBlocks)
        }else{
            fragment. blocks.addAll(subBlocks)
        }
        // adapterCollection receives the page in either case, and onDsResult runs last, after the
        // adapter is notified.
        fragment. adapterCollection.addAll(subBlocks)
        fragment.adapter.notifyItemRangeInserted(fragment.adapter.itemCount, subBlocks.size)

        fragment.onDsResult()
    }

}
