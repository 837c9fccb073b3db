package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.BlockTouchHelper
import o.ListObserver
import o.MessageBar
import o.NavView

class BlocksListNavFragment
    : ScrollableNavFragment<BlocksListNavDoc, NavView>(),
        EndlessScroll {

    lateinit var blocks: MutableList<BlockInfo<*, *>>
    lateinit var searchBlocks: MutableList<BlockInfo<*, *>>
    private var searchQuery: String? = null
    val adapterCollection = mutableListOf<BlockInfo<*, *>>()

    private var isNewContent = false
    private val maxRefreshTime = 5000L

    private lateinit var adapter: BlocksListRecyclerAdapter

    private val itemTouchHelper = BlockTouchHelper(BlocksListTouchCallback(this))

    /**
     * Redraws the item of the given holder and clears its touch state.
     */
    val resetPosition: (holder: RecyclerView.ViewHolder) -> Unit = { holder ->
        adapter.notifyItemChanged(holder.absoluteAdapterPosition)
        itemTouchHelper.clearView(holder)
    }

    /**
     * Shows a network error message over the list.
     */
    val onASError: () -> Unit = {
        navView?.let { navView ->
            navView.content()?.let { writer ->
                writer.recyclerView?.let {
                    MessageBar
                        .make(it, trHelper.translate("general.network_error"), -1)
                        .show()
                }
            }
        }
    }

    private val updateAdapterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Without a position extra every item is redrawn; a missing or negative position is
            // ignored.
            if (intent.hasExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition")) {
                val updatePosition = intent.getIntExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition", -1)

                if (updatePosition >= 0) {
                    adapter.notifyItemChanged(updatePosition)
                    navView?.notifyChanged()
                }
            } else {
                adapter.notifyDataSetChanged()
                navView?.notifyChanged()
            }
        }
    }

    // Refills the block lists from the data source result and refreshes the adapter.
    private val dsObserver = ListObserver<List<BlockInfo<*, *>>> { list ->
        val isSearch = !TextUtils.isEmpty(searchQuery)
        // blocks is cleared even when the result is empty, so no stale blocks remain behind the
        // empty state.
        if (!isSearch) {
            blocks.clear()
            if (!list.isNullOrEmpty()) {
                // A non-empty list can still show the empty state when isEmptyBlocks reports it.
                if (!isEmptyBlocks(list)) {
                    hideEmptyState()
                    blocks.addAll(list)
                } else {
                    showEmptyState(list)
                }
            } else {
                showEmptyState(list)
            }
        } else {
            // During a search the empty state stays hidden, even for zero results.
            hideEmptyState()
            searchBlocks.clear()
            searchBlocks.addAll(list)
        }

        adapterCollection.clear()
        // The adapter shows only adapterCollection, filled from searchBlocks while a query is set
        // and from blocks otherwise, so blocks keeps its contents through a search.
        adapterCollection.addAll(if (isSearch) searchBlocks else blocks)
        adapter.notifyDataSetChanged()

        // Only search results or new content scroll back to the top.
        if ((isSearch || isNewContent) && null != navView?.content()) {
            navView?.content()!!.recyclerView.smoothScrollToPosition(
                    0)
        }

        onDsResult()
    }

}
