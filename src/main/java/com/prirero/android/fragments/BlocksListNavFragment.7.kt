package com.prirero.android.fragments

import android.os.Bundle
import android.text.TextUtils
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import views.NavView

class BlocksListNavFragment: ScrollableNavFragment<BlocksListNavDoc, NavView>(), EndlessScroll {
    private var isBusy: Boolean = false
    private var searchQuery: String? = null

    //These are used for page reloads
    private var initialPaginationInfo: Any? = null
    private var reloadWithParams: Any? = null

    //Blocks list that is filled as we scroll in to following pages - resets on reloads
    private var newBlocks: ArrayList<BlockInfo<*,*>>? = null

    lateinit var adapter: BlocksListRecyclerAdapter

    //Blocks list that is filled by currently active nav doc
    lateinit var blocks: MutableList<BlockInfo<*, *>>

    val adapterCollection: MutableList<BlockInfo<*, *>> = ArrayList()

    /**
     * Adds block(s) info at the top/bottom of the current nav doc
     * default is top, set "add_to" param to "bottom" to add on bottom
     * of the current list
     *
     * @param blocksInfo     list of BlockInfo objects to add
     * @param notificationData map of extra params
     */
    private fun addBlocksOnTopOrBottom(blocksInfo: List<BlockInfo<*, *>>, notificationData: java.util.HashMap<String, Any?>) {
        // Only "bottom", in any case, appends. A missing key or any other string prepends.
        if (notificationData["add_to"] != null && (notificationData["add_to"] as String).equals("bottom", ignoreCase = true)) {
            blocks.addAll(blocksInfo)
        } else {
            blocks.addAll(0, blocksInfo)
        }
        // Rebuild the adapter's list from blocks so both keep the same order after a bulk insert.
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyItemRangeChanged(0, blocks.size)
        navView?.notifyItemsChanged()
    }

    /**
     * Adds block info at the top/bottom of the current nav doc
     * default is top, set "add_to" param to "bottom" to add on bottom
     * of the current list
     *
     * @param blockInfo      object
     * @param notificationData map of extra params
     */
    private fun addBlockOnTopOrBottom(blockInfo: BlockInfo<*, *>, notificationData: java.util.HashMap<String, Any?>) {
        if (notificationData["add_to"] != null && (notificationData["add_to"] as String).equals("bottom", ignoreCase = true)) {
            blocks.add(blockInfo)
            // After the add, blocks.size - 1 is the new last index. This assumes adapterCollection
            // holds the same items as blocks.
            adapterCollection.add(blocks.size - 1, blockInfo)
            adapter.notifyItemInserted(blocks.size - 1)
        } else {
            blocks.add(0, blockInfo)
            adapterCollection.add(0, blockInfo)
            adapter.notifyItemInserted(0)
            // Scroll to the top so the block just inserted there is visible.
            navView?.findHolder()!!.recycler.smoothScrollToPosition(0)
        }
        navView?.notifyItemsChanged()
    }

    override fun onReloadTriggered() {
        isBusy = true
        val dataSource = navDoc!!.dataSource

        dataSource.params?.let {
            // Reset the page to the initial pagination info so the reload starts again from the
            // first page. reload_with_params is set only when one was stored.
            it["page"] = initialPaginationInfo
            reloadWithParams?.let { params ->
                it["reload_with_params"] = params
            }
        }

        toggleLoadNewVisibility(false)
        newBlocks?.clear()

        // A null or empty query loads the plain list. Otherwise the stored search is repeated.
        if (TextUtils.isEmpty(searchQuery)) {
            loadBlocks(false)
        } else {
            search(searchQuery!!)
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-empty query is saved.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    override fun isBusy(): Boolean {
        return isBusy
    }
}
