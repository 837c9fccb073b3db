package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.BlocksListBinding
import o.EndlessObserver
import o.ItemTouchHelper
import o.Observer

class BlocksListNavFragment :
    ScrollableNavFragment<BlocksListNavDoc, BlocksListBinding>(), EndlessScroll {

    companion object {

        private val TAG = "BlocksListNavFragment"

        /**
         * Key for page field
         */
        const val KEY_PAGE = "page"

        /**
         * Key for search value.
         */
        const val KEY_SEARCH = "search"

        /**
         * Event name for loading block items
         */
        const val SET_LOADING = "set-loading"

        /**
         * Event name reloading the block list.
         */
        const val RELOAD_WITH = "reload-with"

        /**
         * Notification that blocks were inserted
         */
        const val RELOAD_ON_INSERT = "blocks:insert"

        /**
         * Notification that blocks were updated
         */
        const val RELOAD_ON_UPDATE = "blocks:update"

        /**
         * Notification that blocks were removed
         */
        const val RELOAD_ON_REMOVE = "blocks:remove"

        /**
         * Notification of new content
         */
        const val NEW_CONTENT = "blocks:new-content"

        /**
         * Used as result value for "not found" operations
         */
        private const val NOT_FOUND = -1

        /**
         * Key for target value
         */
        const val KEY_TARGET = "target"

        /**
         * Key for action label value
         */
        const val KEY_ACTION_LABEL = "action_label"

        /**
         * Key for add_to value
         */
        const val KEY_ADD_TO = "add_to"

        /**
         * Key for params value
         */
        const val KEY_PARAMS = "params"

        /**
         * Key for value
         */
        const val KEY_VALUE = "value"

        /**
         * String used when there is no internet connection
         */
        const val ERROR_NO_CONNECTION = "No connection"

        /**
         * Key for list of blocks
         */
        private const val KEY_BLOCKS = "blocks"

        /**
         * Key for reload with additional parameters
         */
        const val KEY_RELOAD_WITH_PARAMS = "reload_with_params"
    }

    /**
     * Adapter of the blocks list
     */
    private lateinit var adapter: BlocksListRecyclerAdapter

    /**
     * Items currently shown by the adapter
     */
    private val adapterCollection: MutableList<BlockInfo<*, *>> = ArrayList()

    /**
     * Loads blocks from the data source.
     */
    private lateinit var sourceLoader: SourceLoader

    /**
     * Loaded blocks
     */
    private lateinit var blocks: List<BlockInfo<*, *>>

    /**
     * Blocks received as new content
     */
    private lateinit var newBlocks: ArrayList<BlockInfo<*, *>>

    /**
     * Controlling the expansion state of the header
     */
    private var headerExpanded = false

    /**
     * Scroll listener of the list
     */
    private val scrollListener = EndlessObserver()

    /**
     * Whether a request is in progress
     */
    private var isBusy = false

    /**
     * Search view of the list
     */
    private var searchView: SearchView? = null

    /**
     * Live data of the data source
     */
    private var dsLiveData: LiveData<List<BlockInfo<*, *>>>? = null

    /**
     * Parameters to reload the list with
     */
    private var reloadWithParams: Any? = null

    /**
     * Current search query
     */
    private var searchQuery: String? = null

    /**
     * Whether new content has arrived
     */
    private var isNewContent = false

    /**
     * Maximum time within which a refresh is considered okay
     */
    private val maxRefreshTime: Long

    /**
     * Search menu item
     */
    private var searchMenuItem: MenuItem? = null

    /**
     * Blocks matching the search
     */
    private lateinit var searchBlocks: List<BlockInfo<*, *>>

    /**
     * Initial pagination info
     */
    private var initialPaginationInfo: Any? = null

    /**
     * Touch helper of the list
     */
    private val itemTouchHelper: ItemTouchHelper

    /**
     * Resets the position of the given view holder
     */
    private val resetPosition: (RecyclerView.ViewHolder) -> Unit

    /**
     * Called on an error
     */
    private val onASError: () -> Unit

    private val updateAdapterReceiver: BroadcastReceiver

    /**
     * Observer of [dsLiveData]
     */
    private val dsObserver: Observer<List<BlockInfo<*, *>>>

}
